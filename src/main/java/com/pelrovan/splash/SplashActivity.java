/*
 * Shows a full-screen, untitled WebView, hands it to ClickWebView before anything loads, then
 * loads the url extra.
 */
package com.pelrovan.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pelrovan.WebControler.ClickWebView;

/**
 * Shows the page at the "url" extra full screen; its links go through ClickWebView.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView webView = new WebView(this);
        new ClickWebView(this).Monitor_webview(webView);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
