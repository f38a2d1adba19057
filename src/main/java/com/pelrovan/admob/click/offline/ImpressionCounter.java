package com.pelrovan.admob.click.offline;

import android.content.Context;
import android.content.SharedPreferences;

// How often a cached banner has been shown, kept per ad across runs.
public class ImpressionCounter {
    SharedPreferences sharedPreferences;
    String key;

    public ImpressionCounter(Context context, String adId) {
        this.sharedPreferences = context.getSharedPreferences("offline_impressions", Context.MODE_PRIVATE);
        this.key = adId;
    }

    public int getCount() {
        return sharedPreferences.getInt(key, 0);
    }

    public void increment() {
        sharedPreferences.edit().putInt(key, getCount() + 1).commit();
    }
}
