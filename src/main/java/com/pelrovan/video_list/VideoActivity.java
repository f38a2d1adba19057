/*
 * Plays one list entry in landscape, using a full-screen WebView with a centred progress bar.
 * onCreate reads the index extra (default 0) and loads the URL at that index in
 * VideoStore.fullUrls. It then hands the WebView to ClickWebView and installs PlayerWebViewClient
 * to route link clicks and drive the progress bar.
 */
package com.pelrovan.video_list;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.pelrovan.WebControler.ClickWebView;

public class VideoActivity extends Activity{

	ClickWebView clickWebView;
	int index=0;
	WebView webView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		index=getIntent().getIntExtra("index",0);
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.parseColor("#e5e5e5"));
		layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		
		webView = new WebView(this);
		LayoutParams webViewLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewLP);
		ProgressBar progressBar = new ProgressBar(getApplicationContext());
		LayoutParams progressBarLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		progressBarLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressBarLP);
		
		layout.addView(webView);
		// The progress bar is added after the WebView, so it draws on top of it.
		layout.addView(progressBar);
		
		

		// JavaScript, DOM storage and windows opened by script are enabled for the player page,
		// and zooming is switched off.
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 		
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.setBackgroundColor(Color.parseColor("#000000"));
		

		setContentView(layout);
		webView.loadUrl((String) VideoStore.fullUrls.get(index)); 
		// clickWebView is created before PlayerWebViewClient is installed because that client's
		// shouldOverrideUrlLoading calls activity.clickWebView.
		clickWebView = new ClickWebView(this);
		clickWebView.Monitor_webview(webView);
		webView.setWebViewClient(new PlayerWebViewClient(this,progressBar));

	}

	@Override
	public void onBackPressed() {
		// The WebView is destroyed first, and then the default back handling finishes the
		// activity.
		webView.destroy();
		super.onBackPressed();
	}
}
