package com.pelrovan.admob.click;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// The online banner page's client: a link that a touch follows is the banner's click; it reports
// the click with the link's adId (AciPostTask) and opens the link through Marketz. Other loads stay
// in the banner.
class BannerWebViewClient extends WebViewClient {
    final ClickView view;

    BannerWebViewClient(ClickView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!this.view.touched) {
            return false;
        }
        this.view.touched = false;
        try {
            this.view.adId = Uri.parse(url).getQueryParameter("adId");
            AciPostTask task = new AciPostTask(this.view);
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
            Intent[] intents = {new Intent(Intent.ACTION_VIEW)};
            intents[0].setData(Uri.parse(this.view.markets.CheckForSpeicalMarket(intents, url)));
            intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.view.getContext().startActivity(intents[0]);
        } catch (Exception e) {
        }
        return true;
    }
}
