/*
 * Builds and posts one notification from the twelve-element array listed in run. The ad index
 * serves as both the notification id and the PendingIntent request code. A tap starts
 * Noti_Click_Handler as a service, with the ad's fields as extras. The large icon is decoded from
 * the file under NOTI_AD_DIR named by service.fileName.
 */
package com.pelrovan.noti_queue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.pelrovan.com.pelrovan.gen.DeviceInfo;

/**
 * Posts the notification ad of the params NotiService built; its tap runs Noti_Click_Handler.
 */
class DelayedNotificationRunnable implements Runnable{
	final NotiService service;
	final String[] params;

	DelayedNotificationRunnable(NotiService s, String[] p){
		service = s;
		params = p;
	}

	@Override
	public void run() {
		// params: msg, title, intent, img_url, intentType, smallIcon, ad_code, defualt_text, ad_index, packagename, isSticky, toast
		Context context = service.context;
		// A non-numeric index throws NumberFormatException here, before anything is posted.
		int id = Integer.parseInt(params[8]);

		Intent clickIntent = new Intent(context, Noti_Click_Handler.class);
		clickIntent.putExtra("ad_code", params[6]);
		clickIntent.putExtra("intent_type", params[4]);
		clickIntent.putExtra("intent", params[2]);
		clickIntent.putExtra("defualt_text", params[7]);
		clickIntent.putExtra("img_url", params[3]);
		clickIntent.putExtra("smallIcon_name", params[5]);
		clickIntent.putExtra("title", params[1]);
		clickIntent.putExtra("toast", params[11]);
		clickIntent.putExtra("packagename", params[9]);
		clickIntent.putExtra("isSticky", params[10]);
		// Because the index is the request code, each ad keeps its own PendingIntent;
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same index.
		PendingIntent contentIntent = PendingIntent.getService(context, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String iconPath = context.getFilesDir() + DeviceInfo.NOTI_AD_DIR + "/" + service.fileName(params[3]);

		// The small icon is looked up by drawable name in the host's resources; the notification
		// is ongoing only when isSticky is exactly the text "true".
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getResources().getIdentifier(params[5], "drawable", context.getPackageName()))
				.setLargeIcon(BitmapFactory.decodeFile(iconPath))
				.setContentTitle(params[1])
				.setContentText(params[0])
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setOngoing("true".equals(params[10]))
				.build();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}
