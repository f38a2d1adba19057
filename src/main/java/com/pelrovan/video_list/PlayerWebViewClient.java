/*
 * Serves VideoActivity's WebView: every link the page tries to open goes to ClickWebView.check_url
 * instead of being loaded, and the progress bar is shown when a page starts and hidden when it
 * finishes.
 */
package com.pelrovan.video_list;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class PlayerWebViewClient extends WebViewClient {
	final VideoActivity activity;
	final ProgressBar progressBar;
	PlayerWebViewClient(VideoActivity activity, ProgressBar progressBar) {
		super();
		this.activity = activity;
		this.progressBar = progressBar;
	}
	@Override 
	public boolean shouldOverrideUrlLoading(WebView view, String url){ 
		activity.clickWebView.check_url(url);
		return true;
	}
	@Override
	public void onPageFinished (WebView view, String url){
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}
}
