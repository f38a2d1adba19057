package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// The last visibility answer of the config service, kept for when the service can't be reached.
public class VisibilityPrefs {
    SharedPreferences sharedPreferences;

    public VisibilityPrefs(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getVisibility() {
        return sharedPreferences.getString("Visibility", "");
    }

    public void setVisibility(String visibility) {
        sharedPreferences.edit().putString("Visibility", visibility).commit();
    }
}
