/*
 * A one-shot layout listener: once a layout pass has given the ClickView layout params, it
 * unregisters itself and sizes the view to 320 by 48 dp, converted to pixels with the screen
 * density.
 */
package com.pelrovan.admob.click;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

// Sizes the banner to 320 x 48 dp once it has been laid out, when onAttachedToWindow couldn't.
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClickView view;

    LayoutListener(ClickView clickView) {
        this.view = clickView;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        // Without params, the listener stays registered and tries again on the next layout pass.
        if (params == null) {
            return;
        }
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        float density = this.view.getContext().getResources().getDisplayMetrics().density;
        // At density 2.0 this gives 640 x 96 pixels; the int cast drops any fraction.
        params.width = (int) (320.0F * density);
        params.height = (int) (density * 48.0F);
        this.view.setLayoutParams(params);
    }
}
