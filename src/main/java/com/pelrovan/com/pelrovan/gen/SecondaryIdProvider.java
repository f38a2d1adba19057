package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

// The second phone id of an ad request: a random id made once and kept for this installation.
public class SecondaryIdProvider {
    Context context;

    public SecondaryIdProvider(Context context) {
        this.context = context;
    }

    public String getId() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String id = sharedPreferences.getString("Secondary_Id", "");
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("Secondary_Id", id).commit();
        }
        return id;
    }
}
