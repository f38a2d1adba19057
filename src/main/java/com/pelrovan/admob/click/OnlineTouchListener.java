package com.pelrovan.admob.click;

import android.view.MotionEvent;
import android.view.View;

// TODO(issue 6): the online banner's touch listener
class OnlineTouchListener implements View.OnTouchListener {
    final ClickView view;

    OnlineTouchListener(ClickView clickView) {
        this.view = clickView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
