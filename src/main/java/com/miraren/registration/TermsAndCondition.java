/*
 * Shows a fixed terms and services page in a WebView. onCreate sets the layout and calls init.
 * When extras are present, init copies the screen and TITLE extras into fields; it then loads the
 * fixed page address, which the extras do not change.
 */
package com.miraren.registration;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraren.R;

public class TermsAndCondition extends Activity{
private WebView webView;
String method="POST";
String response;
private String screen,title,url;
LinearLayout back;
TextView headerTitle;
Activity me;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        me=this;
        init();
    }

    private void init()
    {
        // With no extras, screen and title stay null.
        if (getIntent().getExtras()!=null)
        {
            screen=getIntent().getExtras().getString("screen");
            title=getIntent().getExtras().getString("TITLE");
        }
        webView=(WebView)findViewById(R.id.webView);
        webView.loadUrl("http://termshost.example/TermsAndServices.html");

    }

}
