package com.pelrovan.admob.click;

import android.view.MotionEvent;
import android.view.View;

// A touch that ends on the online banner marks the next link the page follows as the banner's
// click (see BannerWebViewClient); the WebView still gets the touch.
class OnlineTouchListener implements View.OnTouchListener {
    final ClickView view;

    OnlineTouchListener(ClickView clickView) {
        this.view = clickView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.view.touched = true;
        }
        return false;
    }
}
