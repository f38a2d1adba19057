package com.pelrovan.admob.click;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final int position;
    final ClickView view;

    BannerTouchListener(ClickView clickView, int position) {
        this.view = clickView;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        this.view.performAction(this.position);
        return true;
    }
}
