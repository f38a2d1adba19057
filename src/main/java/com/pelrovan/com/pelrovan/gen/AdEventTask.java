/*
 * Posts one error report to the perr/ service in the background. The report carries the package
 * name, the three strings given to execute in order, and DeviceInfo.VERSION. It is sent once; a
 * failed post is only printed.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;

// Reports an error of the ad library to the ad service; executed with (place, error, ad type).
public class AdEventTask extends AsyncTask<String, Void, Void> {
    Context context;

    public AdEventTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        ArrayList<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
        data.add(new Pair<String, String>("packageName", context.getPackageName()));
        // execute must get at least three strings; with fewer, an ArrayIndexOutOfBoundsException
        // is thrown in the background.
        data.add(new Pair<String, String>("place", params[0]));
        data.add(new Pair<String, String>("error", params[1]));
        data.add(new Pair<String, String>("adType", params[2]));
        data.add(new Pair<String, String>("adversion", DeviceInfo.VERSION));
        try {
            new HttpClient().send(HttpMethod.POST, DeviceInfo.serviceUrl(context, "perr/"), null, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
