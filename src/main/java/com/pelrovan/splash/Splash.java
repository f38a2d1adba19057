package com.pelrovan.splash;

import android.content.Context;

/**
 * TODO(issue 8): the exit ad.
 */
public class Splash {
    Context context;

    public Splash(Context ctx) {
        this.context = ctx;
    }

    public void set_identity(String s) {
    }

    public void Display() {
    }
}
