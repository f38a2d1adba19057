package com.pelrovan.Dialog;

import android.content.Context;

/**
 * TODO(issue 7): a dialog ad; yes carries out the ad's action, no closes it.
 */
public class AdDialogView {
    Context context;

    public AdDialogView(Context context, String adCode, String text, String title, String yesText, String noText,
                        String backColor, String color1, String color2, String intentType, String intent,
                        String packageName, String smsEmailText, boolean sendClick) {
        this.context = context;
    }

    public void showDialog() {
    }
}
