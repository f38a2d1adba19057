/*
 * Runs notification events on IntentService's worker thread, one intent at a time. The start
 * action rechecks the fetched title count against GotSizeID, posts one notification that opens
 * CustomizedListView and saves the new count; the delete action does nothing. Every intent ends
 * with completeWakefulIntent, which releases the wake lock that NotificationEventReceiver took.
 */
package com.valdenix.bolekololek;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class NotificationIntentService extends IntentService {
	private static final String ACTION_START = "ACTION_START";
	private static final String ACTION_DELETE = "ACTION_DELETE";

	/**
	 * Fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1;
	String LoadedSharedIDSize = "";

	public NotificationIntentService() {
		super(NotificationIntentService.class.getSimpleName());
	}

	public static Intent createIntentStartNotificationService(Context context) {
		Intent intent = new Intent(context, NotificationIntentService.class);
		intent.setAction(ACTION_START);
		return intent;
	}

	public static Intent createIntentDeleteNotification(Context context) {
		Intent intent = new Intent(context, NotificationIntentService.class);
		intent.setAction(ACTION_DELETE);
		return intent;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(getClass().getSimpleName(),
				"onHandleIntent, started handling a notification event");
		// The finally block releases the wake lock even if handling throws.
		try {
			String action = intent.getAction();
			if (ACTION_START.equals(action)) {
				processStartNotification();
			}
			if (ACTION_DELETE.equals(action)) {
				processDeleteNotification(intent);
			}
		} finally {
			WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	private void processDeleteNotification(Intent intent) {
	}

	private void processStartNotification() {
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		// Ongoing keeps the notification from being swiped away; setAutoCancel below removes it
		// when tapped.
		builder.setOngoing(true);

		// Checks the count again here. When it is higher, the first entry becomes the title, and
		// GotSizeID is raised to the new size so the same items do not notify twice; else nothing
		// is posted.
		if (NotificationEventReceiver.channel_title.size() > Integer
				.parseInt(LoadShared("GotSizeID"))) {
			// Example: with three titles fetched and "2" stored, the first title is shown after
			// the label, with its description as text.
			builder.setContentTitle(
					"ویدیو جدید"
							+ ":"
							+ NotificationEventReceiver.channel_title.get(0))
					.setAutoCancel(true)
					.setContentText(NotificationEventReceiver.channel_desc.get(0))
					.setSmallIcon(R.drawable.ic_launcher);

			SaveShared("GotSizeID",
					String.valueOf(NotificationEventReceiver.channel_title
							.size()));

		} else {
			// Returning here posts nothing and leaves GotSizeID unchanged.
			return;
		}
		final int requestID = NOTIFICATION_ID;
		Intent myIntent = new Intent(NotificationIntentService.this,
				CustomizedListView.class);
		// FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 1 and updates its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID,
				myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		// Dismissal sends ACTION_DELETE_NOTIFICATION to NotificationEventReceiver, which starts
		// this service with ACTION_DELETE only when its count check passes.
		builder.setDeleteIntent(NotificationEventReceiver
				.getDeleteIntent(this));

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * Uses the same preferences file and key as CustomizedListView and the receiver; when the key
	 * is absent it returns this instance's earlier field value.
	 */
	public String LoadShared(String Name) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				getPackageName(), MODE_PRIVATE);
		String restoredText = sharedPreferences.getString(Name, null);

		if (restoredText != null) {
			String Str = sharedPreferences.getString(Name, "0");
			LoadedSharedIDSize = Str;
		}
		return LoadedSharedIDSize;
	}

	/**
	 * Writes synchronously with commit, so the raised count is stored before the notification is
	 * posted.
	 */
	public void SaveShared(String Name, String Value) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(Name, Value); // Storing string

		editor.commit(); // commit changes
	}
}
