/*
 * Posts AdCounter's pending counts to the pcnt/ service in the background. Only when the post
 * succeeds does it subtract exactly the counts that were sent, so counts added while the request
 * ran are kept for the next run.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;

// Reports the clicks (and, unless isClick, the impressions) that AdCounter holds.
public class AdClickTask extends AsyncTask<Void, Void, Void> {
    /**
     * When true, impressions are left out of the post and stay counted; it must be set before
     * execute.
     */
    public boolean isClick = false;
    Context context;

    public AdClickTask(Context context) {
        // Holds the application context, not the caller's.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        AdCounter counter = new AdCounter(context);
        String clicks = counter.list(AdCounter.CLICK);
        String impressions = isClick ? "" : counter.list(AdCounter.IMPRESSION);
        // With nothing to report, no request is made.
        if (clicks.equals("") && impressions.equals("")) {
            return null;
        }
        ArrayList<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
        data.add(new Pair<String, String>("packageName", context.getPackageName()));
        data.add(new Pair<String, String>("phoneId1", new PhoneIdProvider(context).getPhoneId()));
        data.add(new Pair<String, String>("clicks", clicks));
        data.add(new Pair<String, String>("impressions", impressions));
        try {
            new HttpClient().send(HttpMethod.POST, DeviceInfo.serviceUrl(context, "pcnt/"), null, data);
            // These removes run only after send has returned, so a failed post skips them and
            // leaves every count to be sent again. With isClick, impressions is "", which holds no
            // item with a colon, so that remove changes nothing.
            counter.remove(AdCounter.CLICK, clicks);
            counter.remove(AdCounter.IMPRESSION, impressions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
