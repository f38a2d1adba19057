/*
 * Intercepts every link load in a WebView managed by ClickWebView. A URL containing "click;adId"
 * is parsed into clickWebView.message and dispatched on adType the same way as
 * ClickWebView.check_url; any other URL goes to an external ACTION_VIEW activity. The method
 * always returns true, so the WebView never loads a page itself.
 */
package com.pelrovan.WebControler;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

class WebViewRedirectClient extends WebViewClient {


    final ClickWebView clickWebView;

    WebViewRedirectClient(ClickWebView clickWebView) {
        this.clickWebView = clickWebView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Example: a URL ending "target/click;adId=7;adType=confirm" reduces to
        // ";adId=7;adType=confirm" and opens the confirm dialog.
        if (url.contains("click;adId")) {
            try {
                String bodyStr = url.substring(url.indexOf("target"));
                bodyStr = bodyStr.substring(bodyStr.indexOf("click"));
                bodyStr = bodyStr.substring(bodyStr.indexOf(";"));

                try {
                    clickWebView.message = new JSONObject(clickWebView.initJSON(bodyStr));
                    String adType = clickWebView.message.getString(AdJsonKeys.adTypeKey).trim().toLowerCase();

                    if (adType.equals("direct")) {
                        clickWebView.noti_init();
                    } else if (adType.equals("splash")) {
                        clickWebView.splash_init();
                    } else if (adType.equals("confirm")) {
                        clickWebView.dialog_init();
                    }

                } catch (Exception e) {
                    Log.d("error_click", "" + e);
                }
            } catch (Exception e) {
                Log.d("error_click", "" + e);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            clickWebView.context.startActivity(i);
        }
        // Returning true on both branches tells the WebView not to load the URL itself, even when
        // parsing failed.
        return true;
    }
}
