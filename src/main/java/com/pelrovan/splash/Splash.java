package com.pelrovan.splash;

import android.content.Context;
import android.content.Intent;

import com.pelrovan.com.pelrovan.gen.Click;
import com.pelrovan.com.pelrovan.gen.ConnectionChecker;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;

/**
 * The exit ad: each Display opens SplashActivity once on the ad service's exit-ad page.
 */
public class Splash {
    Context context;
    static String identity = "";

    public Splash(Context ctx) {
        this.context = ctx;
    }

    public void set_identity(String s) {
        identity = s;
    }

    public void Display() {
        if (!Click.is_Splash_ClickEnable(context) || !new ConnectionChecker().isConnected(context)) {
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("url", DeviceInfo.serviceUrl(context, "splash.aspx?token_identity=" + identity + "&packageName=" + context.getPackageName()));
        // NEW_TASK because the host app may hand in its application context, not a screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
