/*
 * DisplayImage shows a cached bitmap at once or queues an ImageLoad task on a pool of five
 * threads. Each task downloads and decodes the image, caches it and posts the result to the main
 * thread. The imageViews map records the latest URL asked for each view, and the posted step
 * checks it before touching the view, so a reused list row never shows an earlier request's image.
 * The cache, map and pool are static, so every instance shares them; only maxSize, taken from the
 * screen, belongs to each instance.
 */
package com.miraren.lazyloading;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miraren.ConstantData;

/**
 * Loads images from URLs in the background into ImageViews. Bitmaps are kept in a memory
 * cache shared by all loaders; the progress bar shows while an image loads.
 */
public class AdvertiseLoader {

	/**
	 * Capped at one eighth of the heap the VM allows; sizeOf counts each bitmap in bytes, so the
	 * least recently used entries are evicted once their bytes pass that cap.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	// The URL each view shows last, so that a late result for a recycled row is dropped.
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Daemon threads, so queued downloads do not hold off the VM's exit.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5,
			new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "AdvertiseLoader");
					t.setDaemon(true);
					return t;
				}
			});

	/**
	 * Posts to the main looper, since the views may only be touched on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int maxSize;

	public AdvertiseLoader(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Longest screen side in pixels; getBitmap scales images down toward it.
		maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	public void DisplayImage(String url, ImageView imageView, ProgressBar progressBar) {
		// Recorded before the cache check, so a pending task for an earlier URL on this view is
		// dropped even when this URL comes from the cache.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			progressBar.setVisibility(View.GONE);
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		executorService.submit(new ImageLoad(url, imageView, progressBar));
	}

	private class ImageLoad implements Runnable {
		final String url;
		final ImageView imageView;
		final ProgressBar progressBar;

		ImageLoad(String url, ImageView imageView, ProgressBar progressBar) {
			this.url = url;
			this.imageView = imageView;
			this.progressBar = progressBar;
		}

		public void run() {
			final Bitmap bitmap = getBitmap(url);
			if (bitmap != null) {
				// Cached even if the view has moved on meanwhile, so a later request for this URL
				// is served from memory.
				memoryCache.put(url, bitmap);
			}
			handler.post(new Runnable() {
				public void run() {
					if (!url.equals(imageViews.get(imageView))) {
						// The view was given another URL meanwhile.
						return;
					}
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					// Hidden on failure too, which leaves the view's earlier image in place.
					progressBar.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Downloads and decodes the image, scaled down by a power of two to about the screen
	 * size; null when it cannot be had.
	 */
	private Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			// Spaces are the only characters escaped; every other character goes into the URL as
			// given.
			conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(ConstantData.TIMEOUT_MILLISEC);
			conn.setReadTimeout(ConstantData.TIMEOUT_MILLISEC);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("AdvertiseLoader", "HTTP " + conn.getResponseCode() + " for " + url);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			is.close();
			byte[] data = os.toByteArray();

			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// This first pass only reads the image's dimensions and allocates no pixels.
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			int scale = 1;
			// Doubles the sample size while halving once more would still leave the longer side at
			// or above maxSize. Example: a 4000 pixel side with maxSize 1080 passes at 2000, fails
			// at 1000, so scale is 2 and the image decodes at 2000. With maxSize 0 the test would
			// keep passing, hence the guard.
			while (maxSize > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (scale * 2) >= maxSize) {
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Throwable e) {
			Log.e("AdvertiseLoader", "Could not load " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
