/*
 * Shows a company website inside a WebView under a five-button bottom bar in which the companies
 * tab is highlighted. The URL and header title come from the website and companyName intent
 * extras. MyWebViewClient keeps every followed link inside the same WebView. Pressing any other
 * tab clears the task, starts that tab's screen with finish set to true and closes this one, while
 * the companies tab only resets the button backgrounds.
 */
package com.miraren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.miraren.Utilities.Utils;
import com.miraren.gallery.GalleryActivity;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

public class WebSiteWebView extends Activity implements View.OnClickListener {
    TextView txtHeaderInformation;
    private Button btnNoticeBoard, btnPromotion, btnNotification, btnMyCompanies, btnMore;
    private Typeface faceHeader;
    WebView webView;
    String language="";
    String webSite="";
    String companyName="";
    /**
     * JavaScript is turned on for the loaded site, and the annotation silences the lint warning
     * about it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_site_web_view);
        faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
        txtHeaderInformation= (TextView) findViewById(R.id.txt_header_information);
        webView=(WebView) findViewById(R.id.webSiteWebView);

        btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
        btnPromotion = (Button) findViewById(R.id.btn_promotion);
        btnNotification = (Button) findViewById(R.id.btn_notification);
        btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
        btnMore = (Button) findViewById(R.id.btn_more);

        // The bar marks the companies tab as active and every other tab as inactive.
        btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
        btnPromotion.setBackgroundResource(R.drawable.promotions);
        btnNotification.setBackgroundResource(R.drawable.notifications);
        btnMyCompanies.setBackgroundResource(R.drawable.my_companies_active);
        btnMore.setBackgroundResource(R.drawable.more);

        btnNoticeBoard.setOnClickListener(this);
        btnPromotion.setOnClickListener(this);
        btnNotification.setOnClickListener(this);
        btnMyCompanies.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        // The website extra holds the URL loaded by openURL; companyName becomes the header text.
        webSite=getIntent().getStringExtra("website");
        Log.e("website",webSite);


        companyName= getIntent().getStringExtra("companyName");
        txtHeaderInformation.setText(companyName);
        // Setup errors are only printed, so the screen stays open with an empty page.
        try {

            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new MyWebViewClient());


            openURL();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Sets the header from the stored label for the more_eng resource text and applies the header
     * font.
     */
    private void setTextLabelsFromDatabase() {
        ConstantData.getLableFromDb(this, getResources().getString(R.string.more_eng), txtHeaderInformation);
        Utils.setHeaderFont(this, txtHeaderInformation);
    }

    /**
     * Returning true after loading the URL itself keeps navigation inside this WebView rather than
     * handing it to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    /**
     * Loads webSite and gives the WebView focus; exceptions are printed and the page stays blank.
     */
    private void openURL() {

        try
        {
            webView.loadUrl(webSite);
            Log.e("String====>",""+webSite);
            webView.requestFocus();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles the bottom bar. Each navigating tab starts its screen as a new cleared task, passes
     * finish as true, closes this activity and plays the push-up animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_notice_board:
                Intent mIntent = new Intent(this, NoticeBoardActivity.class);
                // The notice board tab also passes check with the value chk.
                mIntent.putExtra("check","chk");
                mIntent.putExtra("finish",true);
                // CLEAR_TASK with NEW_TASK removes every existing activity, so back does not
                // return here.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.btn_promotion:
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("finish",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.btn_notification:

                Intent notificationIntent = new Intent(this, MirarenScreenActivity.class);
                notificationIntent.putExtra("finish",true);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(notificationIntent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            // The companies tab is already active here, so it only reapplies the same button
            // backgrounds and does not navigate.
            case R.id.btn_my_companies:
                btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
                btnPromotion.setBackgroundResource(R.drawable.promotions);
                btnNotification.setBackgroundResource(R.drawable.notifications);
                btnMyCompanies.setBackgroundResource(R.drawable.my_companies_active);
                btnMore.setBackgroundResource(R.drawable.more);
                break;

            case R.id.btn_more:

                Intent moreIntent = new Intent(this, MoreActivity.class);
                moreIntent.putExtra("finish",true);
                moreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(moreIntent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;

        }

    }
}
