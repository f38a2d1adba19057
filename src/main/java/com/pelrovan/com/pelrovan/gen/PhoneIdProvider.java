package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.provider.Settings;

// The first phone id of an ad request: the device's Android id.
public class PhoneIdProvider {
    Context context;

    public PhoneIdProvider(Context context) {
        this.context = context;
    }

    public String getPhoneId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
