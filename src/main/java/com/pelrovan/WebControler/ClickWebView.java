/*
 * Handles ad clicks coming from a WebView. Monitor_webview installs WebViewRedirectClient, which,
 * like check_url, turns a URL containing "click;adId" into the shared message object and then acts
 * on its adType. For "direct", noti_init first copies a bundled drawable into the notification
 * folder through ImageDownloadTask, and that task's completion calls noti() to start
 * Noti_Click_Handler with the ad fields as extras. For "splash" it shows Splash, and for "confirm"
 * it shows AdDialogView. Any other URL is handed to an external ACTION_VIEW activity. The message
 * field must be set before any of the *_init or noti methods run.
 */
package com.pelrovan.WebControler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelrovan.Dialog.AdDialogView;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.noti_queue.Noti_Click_Handler;
import com.pelrovan.splash.Splash;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickWebView {

    Context context;

    public ClickWebView(Context context) {
        this.context = context;
    }

    /**
     * Shared click data, set by check_url or by WebViewRedirectClient before dispatch and read
     * again later by noti(); it is null until the first ad click, and a later click overwrites it.
     */
    JSONObject message = null;

    final void noti_init() {

        try {

            // For example, NotiImageNumber "3 " gives "noti_icons_3", which is lowercased below.
            // If the key is missing, the JSONException is swallowed, so no download runs and no
            // notification follows.
            String ImageName = "noti_icons" + "_" + message.getString(AdJsonKeys.notiImageNumberKey).trim();

            // Passing "direct" as the ad type makes the task's post-execute step call noti() on
            // this instance.
            ImageDownloadTask imageDownloadTask = new ImageDownloadTask(ClickWebView.this,context, DeviceInfo.NOTI_AD_DIR, ImageName.toLowerCase(), "direct");
            // From API 11 on, this runs on the shared thread pool so it runs alongside other
            // tasks; older versions use the default execute.
            if (Build.VERSION.SDK_INT >= 11)
                imageDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                imageDownloadTask.execute();
        } catch (Exception e) {

        }
    }

    final void noti() {

        try {

            Intent myIntent = new Intent(context, Noti_Click_Handler.class);

            String ad_code = "";
            // Each field is read in its own try, so a missing key leaves that value as "" instead
            // of dropping the whole notification.
            try{ ad_code = message.getString(AdJsonKeys.adIdKey).trim();} catch (Exception e){}
            String intent_type = "";
            try{ intent_type = message.getString(AdJsonKeys.intentTypeKey).trim();} catch (Exception e){}
            String intent_value = "";
            try{ intent_value = message.getString(AdJsonKeys.intentKey).trim();} catch (Exception e){}
            String defualt_text = "";
            try{ defualt_text = message.getString(AdJsonKeys.smsEmailTextKey).trim();} catch (Exception e){}
            String img_url = "";
            // Both names come from the same key but differ in form: "3" gives img_url
            // "/noti_icons_3" and smallIcon_name "noti_icons_3". Without the key, smallIcon_name
            // keeps the trailing-underscore prefix "noti_icons_".
            try{ img_url = "/noti_icons" + "_" + message.getString(AdJsonKeys.notiImageNumberKey).trim();} catch (Exception e){}
            String smallIcon_name = "noti_icons" + "_";
            try{ smallIcon_name = "noti_icons" + "_" + message.getString(AdJsonKeys.notiImageNumberKey).trim();} catch (Exception e){}
            String title = "";
            try{ title = message.getString(AdJsonKeys.notiTitleKey).trim();} catch (Exception e){}
            String toast = "";
            try{ toast = message.getString(AdJsonKeys.notiToastKey).trim();} catch (Exception e){}
            String packagename = "";
            try{ packagename = message.getString(AdJsonKeys.apkPackageKey).trim();} catch (Exception e){}

            myIntent.putExtra("ad_code", ad_code);
            myIntent.putExtra("intent_type", intent_type);
            myIntent.putExtra("intent", intent_value);
            myIntent.putExtra("defualt_text", defualt_text);
            myIntent.putExtra("img_url", img_url);
            myIntent.putExtra("smallIcon_name", smallIcon_name);
            myIntent.putExtra("title", title);
            myIntent.putExtra("toast", toast);
            myIntent.putExtra("packagename", packagename);

            myIntent.putExtra("SEND_CLICK", false);

            // This is reached from ImageDownloadTask.onPostExecute, so the service starts on the
            // UI thread after the icon copy has been tried, whether or not it worked.
            context.startService(myIntent);

        } catch (Exception e) {
            Log.d("error_click", "" + e);
        }
    }


    /**
     * A splash needs no image copied first, so its init goes straight to display.
     */
    final void splash_init() {
        splash();
    }

    final void splash() {
        new Splash(context).Display();
    }

    final void dialog_init() {

        try {

            String ad_code = "";
            try{ ad_code = message.getString(AdJsonKeys.adIdKey).trim();} catch (Exception e){}
            String dialog_text = "";
            try{ dialog_text = message.getString(AdJsonKeys.dialogTextKey).trim();} catch (Exception e){}
            String title = "";
            try{ title = message.getString(AdJsonKeys.dialogTitleKey).trim();} catch (Exception e){}
            String yes_btn_text = "";
            try{ yes_btn_text = message.getString(AdJsonKeys.dialogYesBtnTextKey).trim();} catch (Exception e){}
            String no_btn_text = "";
            try{ no_btn_text = message.getString(AdJsonKeys.dialogNoBtnTextKey).trim();} catch (Exception e){}
            String intent_type = "";
            try{ intent_type = message.getString(AdJsonKeys.intentTypeKey).trim();} catch (Exception e){}
            String intent = "";
            try{ intent = message.getString(AdJsonKeys.intentKey).trim();} catch (Exception e){}
            String send_sms = "";
            try{ send_sms = message.getString(AdJsonKeys.smsEmailTextKey).trim();} catch (Exception e){}

            // SmsEmailText is passed in the send_sms position, and the unused slots get empty
            // strings.
            new AdDialogView(context, ad_code, dialog_text, title, yes_btn_text, no_btn_text,
                    "", "", "",
                    intent_type, intent,
                    "", send_sms, true).showDialog();

        } catch (Exception e) {
            Log.d("error_click", "" + e);
        }
    }

    final void dialog() {

    }

    /**
     * Any link load in this browser now goes through WebViewRedirectClient instead of loading in
     * place; pages decode as UTF-8 unless they declare otherwise.
     */
    public void Monitor_webview(WebView Browser) {
        WebSettings browserSettings = Browser.getSettings();
        browserSettings.setDefaultTextEncodingName("utf-8");
        Browser.setWebViewClient(new WebViewRedirectClient(this));
    }

    // Turns a URL-encoded ";key=value;key=value;" fragment into a JSON object string; each key
    // and value is decoded after the split, so a value may hold an encoded ';' and any '=' or quote
    final String initJSON(String urlStr) throws JSONException {

        JSONObject dataJson = new JSONObject();

        // Example: ";adId=12;adType=direct" splits into "", "adId=12" and "adType=direct". The
        // empty piece has no '=' and is skipped, and equals > 0 also skips a piece starting with
        // '=' (empty key). A repeated key keeps its last value.
        for (String pair : urlStr.split(";")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                dataJson.put(URLDecoder.decode(pair.substring(0, equals)), URLDecoder.decode(pair.substring(equals + 1)));
        }

        return dataJson.toString();
    }

    /**
     * This does the same parsing and dispatch as WebViewRedirectClient.shouldOverrideUrlLoading,
     * but for a URL supplied by the caller.
     */
    public void check_url(String url) {
        if (url.contains("click;adId")) {

            try {
                String bodyStr = url.substring(url.indexOf("target"));
                bodyStr = bodyStr.substring(bodyStr.indexOf("click"));
                bodyStr = bodyStr.substring(bodyStr.indexOf(";"));

                try {
                    message = new JSONObject(initJSON(bodyStr));
                    // The type is trimmed and lowercased, so "Splash " matches; an unknown or
                    // missing adType does nothing beyond the log.
                    String adType = message.getString(AdJsonKeys.adTypeKey).trim().toLowerCase();

                    if (adType.equals("direct")) {
                        noti_init();
                    } else if (adType.equals("splash")) {
                        splash_init();
                    } else if (adType.equals("confirm")) {
                        dialog_init();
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
            context.startActivity(i);
        }
    }
}
