/*
 * Loads the link extra in the layout's WebView with JavaScript enabled. The plain WebViewClient
 * keeps followed links inside this view instead of handing them to a browser.
 */
package com.valdenix.bolekololek;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays a video: loads the "link" extra in a WebView.
 */
public class WebView_Act extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_act);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
