package com.pelrovan.com.pelrovan.gen;

import android.content.Context;

import java.lang.reflect.Method;

// Reads the advertising id through Google Play services' client, when the host app carries it;
// without it (or without Play services on the device) fetch throws.
public class AdvertisingIdProvider {
    Context context;

    private AdvertisingIdProvider(Context context) {
        this.context = context;
    }

    public static AdvertisingIdProvider from(Context context) {
        return new AdvertisingIdProvider(context);
    }

    public String fetch() throws Exception {
        Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
        Object info = getInfo.invoke(null, context);
        return (String) info.getClass().getMethod("getId").invoke(info);
    }
}
