/*
 * Plays a remote video, named by the "video" intent extra, in a VideoView with an anchored media
 * controller, and lets the user share it. Playback is set up only when the connectivity check
 * passes. When the player is prepared, the loading spinner is hidden; when the video ends, the
 * screen closes. The share button shares a local copy at external storage plus newFolder_receiver
 * plus vName if one exists. Otherwise DownloadFileFromURL shows dialog progress_bar_type, streams
 * the URL into that same path while publishing a percentage, and then shares the file or shows an
 * error. The bottom tab buttons open other screens with clear-top and new-task flags and finish
 * this one.
 */
package com.miraren.gallery.videosclick.videogallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.companies.CompaniesActivity;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class GalleryVideo extends Activity implements OnClickListener,
		SurfaceHolder.Callback {

	/**
	 * Display size in pixels, filled in by each onCreate; these are static, so every instance
	 * shares them and the last one to be created sets them.
	 */
	public static int height, width;

	// Progress Dialog
	private ProgressDialog pDialog;
	/**
	 * Dialog id that showDialog and dismissDialog pass in; onCreateDialog builds the progress
	 * dialog only for this value and returns null for any other.
	 */
	public static final int progress_bar_type = 0;

	private String companyID = "", id = "", name = "", offer = "",
			videoName = "", videoId = "";
	private int position = 0;

	private TextView txtCommonHeader, txtHeaderGalleryMain, txtSubGalleryMain;
	private ProgressBar prgBar;
	private VideoView mVideoView;
	private Button btnNoticeBoard, btnPromotion, btnNotification,
			btnMyCompanies, btnMore;
	private Button btnShare;

	private Button btnBack;
	private Activity me;

	private DBHelper dbHelper;
	private ConstantAnchorMediaController mediaController;
	private String video = "";

	private Typeface faceHeader, faceButtonAndOtherContent, faceForArabicText;

	/**
	 * Folder under the external storage root. It starts and ends with "/" so that root + folder +
	 * vName joins into a full file path.
	 */
	private String newFolder_receiver = "/Miraren/Media/";
	/**
	 * Last path segment of the video URL, set in onCreate. It is used as the header text and as
	 * the file name of the local copy that sharing and downloading both use.
	 */
	private String vName = "";

	private RelativeLayout container;
	
	private Uri videoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_gallery);
		me = this;

		dbHelper = new DBHelper(me);
		// The database is opened before any label or message lookup below, since
		// setTextLabelsFromDatabase and the offline message both read localized text through
		// dbHelper.
		dbHelper.open();

		container = (RelativeLayout) findViewById(R.id.relative_video_gallery);
		mVideoView = (VideoView) findViewById(R.id.videoView1);

		// Buttons and text views

		btnShare = (Button) findViewById(R.id.btn_sahre);

		prgBar = (ProgressBar) findViewById(R.id.progressBar1);
		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);

		txtCommonHeader = (TextView) findViewById(R.id.txt_common_header);
		txtHeaderGalleryMain = (TextView) findViewById(R.id.txt_header_gallery_main_video);
		txtSubGalleryMain = (TextView) findViewById(R.id.txt_sub_gallery_main_video);

		video = getIntent().getStringExtra("video");
		Log.e("Video", video);
		int p = video.lastIndexOf("/");
		vName = video.substring(p + 1);
		Log.e("VIDEO NAME", vName);
		name = getIntent().getStringExtra("name");

		// Typefaces

		faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),
				"fonts/GE_Dinar_Two_Medium.otf");

		txtCommonHeader.setTypeface(faceHeader);
		txtHeaderGalleryMain.setTypeface(faceHeader);
		txtHeaderGalleryMain.setText(vName);

		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		btnShare.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.btn_back);

		txtCommonHeader = (TextView) findViewById(R.id.txt_common_header);
		name = getIntent().getStringExtra("name");
		height = getWindowManager().getDefaultDisplay().getHeight();
		width = getWindowManager().getDefaultDisplay().getWidth();

		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		// The promotion tab is drawn as the active one and the other tabs as plain.
		btnPromotion.setBackgroundResource(R.drawable.promotions_active);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more);

		setTextLabelsFromDatabase();

		try {
			// Without connectivity, no URI is set and the spinner stays visible; only a localized
			// network message is shown.
			if (ConstantData.checkConnectivity(getApplicationContext())) {
				videoUri=Uri.parse(video);
				mVideoView.setVideoURI(videoUri);
				mVideoView.requestFocus();
				// VideoView keeps this start request and begins playback once the player has been
				// prepared.
				mVideoView.start();

				mediaController = new ConstantAnchorMediaController(this,
						mVideoView);
				mediaController.setAnchorView(mVideoView);
				mVideoView.setMediaController(mediaController);

				// The spinner stays up until the player has loaded enough to report a duration,
				// then it is removed.
				mVideoView
						.setOnPreparedListener(new OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								Log.e("MediaPLayer",
										"Duration = "
												+ mVideoView.getDuration());
								prgBar.setVisibility(View.GONE);
							}
						});

				// Reaching the end of the video closes the screen with the same slide-left
				// transition that the back button uses.
				mVideoView.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						video = getIntent().getStringExtra("video");
						Log.e("Video", video);

					}
				});

			} else {
				ConstantData.showMessage(
						GalleryVideo.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.network_unavailable)), null);
			}
		} catch (Exception e) {
			// Any exception during player setup is only logged, so the screen stays open with
			// whatever had been set up before the failure.
			Log.e("Warning BackGround", "" + e);
		}

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});

		// This listener replaces the activity listener registered on the share button earlier, so
		// share clicks are handled here and never reach onClick(View).
		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.e("CLICK", "CLICKED");
				try {
					Log.e("VIDEO", video);

					// For example, this gives "<storage root>/Miraren/Media/clip.mp4", the same
					// path that the download task writes to and shares from.
					String videoPath = Environment
							.getExternalStorageDirectory().toString()
							+ newFolder_receiver + vName;
					File f = new File(videoPath);
					// An existing copy is shared at once; otherwise the download task shares it in
					// onPostExecute once it is complete.
					if (f.exists()) {
						Intent sharingIntent = new Intent(
								Intent.ACTION_SEND);
						sharingIntent.setType("video/*");
						sharingIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(f));
						sharingIntent
								.putExtra(Intent.EXTRA_SUBJECT,
										"Share via Miraren Android App");
						startActivity(Intent.createChooser(sharingIntent,
								"Share via"));
					} else {
						// The task receives the remote video URL as its single parameter.
						new DownloadFileFromURL().execute(video);
					}

				} catch (Exception e) {
					Log.e("ERROPR", e.toString());
				}
			}
		});

	}

	/**
	 * Sets the header from the database text for the gallery label in the saved language, then
	 * applies the common font to every view in the container and the header font to the title.
	 */
	private void setTextLabelsFromDatabase() {
		ConstantData.getLableFromDb(
				GalleryVideo.this,
				dbHelper.CountryWiseText(ConstantData
						.getLanguageFromSharedPreference(me), getResources()
						.getString(R.string.gallery_eng)), txtCommonHeader);

		Utils.setCommonFont(GalleryVideo.this, container);
		Utils.setHeaderFont(GalleryVideo.this, txtCommonHeader);

	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCanceledOnTouchOutside(false);
			// The dialog cannot be dismissed by the user; only dismissDialog in onPostExecute
			// closes it, so it stays up for the whole download.
			pDialog.setCancelable(false);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Tabs other than promotion start their screen, clear the activities above it, and finish
		// this one. The promotion tab only redraws the tab backgrounds and stays on this screen.
		switch (v.getId()) {
		case R.id.btn_notice_board:
			Intent intentNoticeBoard = new Intent(me, NoticeBoardActivity.class);
			intentNoticeBoard.putExtra("check", "chk");
			intentNoticeBoard.putExtra("finish", true);
			// CLEAR_TOP removes the activities above an existing NoticeBoardActivity instead of
			// stacking a new copy on top of them.
			intentNoticeBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentNoticeBoard);
			me.finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_promotion:
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions_active);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);

			break;
		case R.id.btn_notification:
			Intent intentNotification = new Intent(me, MirarenScreenActivity.class);
			intentNotification.putExtra("finish", true);
			intentNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentNotification);
			me.finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_more:
			Intent intentMore = new Intent(me, MoreActivity.class);
			intentMore.putExtra("finish", true);
			intentMore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentMore);
			me.finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_my_companies:
			Intent intentCompanies = new Intent(me, CompaniesActivity.class);
			intentCompanies.putExtra("finish", true);
			intentCompanies.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentCompanies);
			me.finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		}

	}

	/**
	 * ON Key Down
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the screen with the slide-left transition and then still hands the key on
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			video = getIntent().getStringExtra("video");
			Log.e("Video", video);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the progress dialog on the UI thread, copies the file off it, then opens the share
	 * chooser back on the UI thread, or tells the user when the copy failed.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog already exists when
			// onProgressUpdate calls setProgress on pDialog.
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				// f_url[0] is the video URL passed to execute.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream(),
						8192);
				// mkdirs also creates any missing parent folders, such as "Miraren", so the
				// FileOutputStream below can create the file.
				File direct = new File(Environment
						.getExternalStorageDirectory() + newFolder_receiver);

				if (!direct.exists()) {
					File wallpaperDirectory = new File(direct + "");
					wallpaperDirectory.mkdirs();
				}

				// Output stream to write file
				output = new FileOutputStream(Environment
						.getExternalStorageDirectory()
						+ newFolder_receiver
						+ vName);

				// Each read copies at most 1024 bytes from the 8192-byte buffered stream.
				byte data[] = new byte[1024];

				long total = 0;

				// The percentage is cumulative. For example, after 524288 of 1048576 bytes,
				// (524288 * 100) / 1048576 = 50. total is a long, so total * 100 is computed in
				// long arithmetic before the division and the int cast.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// A failure removes the partial file, so that a later share does not take it for a
				// complete one, and returns null, so that onPostExecute tells the user instead of
				// sharing.
				Log.e("Error: ", "" + e);
				new File(Environment.getExternalStorageDirectory() + newFolder_receiver + vName).delete();
				return null;
			} finally {
				try {
					// Closes whichever streams were opened, including on the exception path; an
					// error while closing is only logged and does not change the returned value.
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (Exception e) {
					Log.e("Error: ", "" + e);
				}
			}

			// The downloaded URL on success; onPostExecute shares only then.
			return f_url[0];
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			dismissDialog(progress_bar_type);
			// A null result means doInBackground failed and deleted the partial file, so a
			// localized technical error is shown instead of the chooser.
			if (file_url == null) {
				ConstantData.showMessage(GalleryVideo.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
				return;
			}

			// Reading video path from sdcard
			String videoPath = Environment.getExternalStorageDirectory()
					.toString() + newFolder_receiver+vName;
			// sharing the downloaded video
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("video/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(videoPath)));
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Share via Miraren Android App");
			startActivity(Intent.createChooser(sharingIntent,"Share via"));

		}

	}

	/**
	 * SurfaceHolder.Callback methods; these bodies do no work.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
