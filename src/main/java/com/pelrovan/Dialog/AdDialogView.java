/*
 * Shows an AlertDialog whose yes button passes the ad's fields to the Noti_Click_Handler service
 * as intent extras, while the no button only dismisses it. The constructor stores the values and
 * replaces empty colour strings with DeviceInfo's defaults. showDialog checks Click's dialog
 * switch, then builds, shows and colours the dialog. yes runs from the button listener on the UI
 * thread and does nothing beyond starting the service.
 */
package com.pelrovan.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.pelrovan.com.pelrovan.gen.Click;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.noti_queue.Noti_Click_Handler;

// A dialog ad: yes carries out the ad's action through Noti_Click_Handler, no closes it.
public class AdDialogView {
    Context context;
    /**
     * The colour fields hold strings for Color.parseColor, such as "#1E88E5"; smsEmailText goes
     * out as the default text extra.
     */
    String adCode, text, title, yesText, noText, backColor, color1, color2, intentType, intent, packageName, smsEmailText;
    /**
     * Passed on unchanged as the SEND_CLICK extra.
     */
    boolean sendClick;

    public AdDialogView(Context context, String adCode, String text, String title, String yesText, String noText,
                        String backColor, String color1, String color2, String intentType, String intent,
                        String packageName, String smsEmailText, boolean sendClick) {
        this.context = context;
        this.adCode = adCode;
        this.text = text;
        this.title = title;
        this.yesText = yesText;
        this.noText = noText;
        // An empty colour falls back to a default, but the colour arguments must not be null,
        // since equals is called on them.
        this.backColor = backColor.equals("") ? DeviceInfo.COLOR_LIGHT_GRAY : backColor;
        this.color1 = color1.equals("") ? DeviceInfo.COLOR_BLACK : color1;
        this.color2 = color2.equals("") ? DeviceInfo.COLOR_BLUE : color2;
        this.intentType = intentType;
        this.intent = intent;
        this.packageName = packageName;
        this.smsEmailText = smsEmailText;
        this.sendClick = sendClick;
    }

    /**
     * The extra keys are the names the service is started with, spelling included; renaming one
     * here changes what the service receives.
     */
    void yes() {
        Intent myIntent = new Intent(context, Noti_Click_Handler.class);
        myIntent.putExtra("ad_code", adCode);
        myIntent.putExtra("intent_type", intentType);
        myIntent.putExtra("intent", intent);
        myIntent.putExtra("defualt_text", smsEmailText);
        myIntent.putExtra("title", title);
        myIntent.putExtra("packagename", packageName);
        myIntent.putExtra("SEND_CLICK", sendClick);
        context.startService(myIntent);
    }

    public void showDialog() {
        // When Click.is_Dialog_ClickEnable is false, nothing is built or shown.
        if (!Click.is_Dialog_ClickEnable(context))
            return;

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        yes();
                    }
                })
                .setNegativeButton(noText, null)
                .create();
        // Colours are applied after show() because the message view and the buttons are created
        // when the dialog is first shown; before that, findViewById and getButton give null.
        dialog.show();

        // Color.parseColor throws IllegalArgumentException on a string it can't read, so a bad
        // colour from the ad fails here, after the dialog is already on screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(backColor)));
        ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(Color.parseColor(color1));
        // Both buttons use color2; color1 colours only the message text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(color2));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(color2));
    }
}
