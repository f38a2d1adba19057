package com.pelrovan.admob.click;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Refreshes the banner on the UI thread when UpdateThread or showCachedBanner asks for it.
class UiUpdateHandler extends Handler {
    final ClickView view;

    UiUpdateHandler(ClickView clickView) {
        super(Looper.getMainLooper());
        this.view = clickView;
    }

    @Override
    public void handleMessage(Message msg) {
        this.view.loadBanner();
    }
}
