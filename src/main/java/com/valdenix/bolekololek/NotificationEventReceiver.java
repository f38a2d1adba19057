/*
 * Handles the repeating alarm broadcast by fetching the list in the background and comparing
 * Noti_id's size with the GotSizeID count that CustomizedListView saved. Only when the count grew
 * does it start NotificationIntentService with a wake lock. setupAlarm schedules the start
 * broadcast, and getDeleteIntent gives the broadcast that the notification sends when dismissed.
 * The static lists are shared with NotificationIntentService, which reads the title and
 * description of their first entries.
 */
package com.valdenix.bolekololek;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {

	private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
	private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";
	/**
	 * These lists are read only by size and first entry, here and in NotificationIntentService.
	 */
	public static ArrayList<String> Noti_id = new ArrayList<String>();
	public static ArrayList<String> channel_title = new ArrayList<String>();
	public static ArrayList<String> channel_desc = new ArrayList<String>();
	private Context pContext;
	private Intent pIntent;
	private PendingResult pResult;
	private static final int NOTIFICATIONS_INTERVAL_IN_HOURS = 1;
	public static String LoadedSharedIDSize;

	public static void setupAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = getStartPendingIntent(context);

		// RTC fires on wall-clock time without waking the device. The first run is due now, then
		// every INTERVAL_HOUR times NOTIFICATIONS_INTERVAL_IN_HOURS, which is one hour.
		alarmManager.setRepeating(AlarmManager.RTC,System.currentTimeMillis(),AlarmManager.INTERVAL_HOUR * NOTIFICATIONS_INTERVAL_IN_HOURS, alarmIntent);
	}

	/**
	 * Inner rather than static, so it reaches the receiver's pContext, pIntent and pResult.
	 */
	public class GetVideoList_check extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Any exception is logged and swallowed, so onPostExecute still runs and finishes the
		 * pending broadcast.
		 */
		@Override
		protected Void doInBackground(String... paramsTest) {
			// getting JSON string from URL
			try {
				String URL = pContext.getResources().getString(
						R.string.GetVideoURL);

				List<NameValuePair> params = new ArrayList<NameValuePair>();

				JSONParser_ALI_Notification.makeHttpRequest(URL, "GET", params,
						0);

			} catch (Exception e) {
				Log.e("Noti_Hesam", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void file_url) {
			// Example: with "5" stored and six ids fetched, the service is started; with five or
			// fewer, nothing is started.
			if (Noti_id.size() > Integer.parseInt(LoadShared("GotSizeID"))) {

				String action = pIntent.getAction();
				Intent serviceIntent = null;
				// The alarm's action starts a notification and the delete action starts delete
				// handling; any other action starts nothing.
				if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
					Log.i(getClass().getSimpleName(),
							"onReceive from alarm, starting notification service");
					serviceIntent = NotificationIntentService
							.createIntentStartNotificationService(pContext);

				} else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
					Log.i(getClass().getSimpleName(),
							"onReceive delete notification action, starting notification service to handle delete");

					serviceIntent = NotificationIntentService
							.createIntentDeleteNotification(pContext);
				}

				if (serviceIntent != null) {
					// startWakefulService holds a wake lock until the service calls
					// completeWakefulIntent.
					startWakefulService(pContext, serviceIntent);
				}
			}
			// Ends the goAsync broadcast so the system can release it.
			pResult.finish();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in fields because the AsyncTask needs them after onReceive returns; goAsync keeps
		// the broadcast, and so the process, alive until onPostExecute finishes it.
		pContext = context;
		pIntent = intent;
		pResult = goAsync();
		new GetVideoList_check().execute();

	}

	private static long getTriggerAt(Date now) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		return  calendar.getTimeInMillis();
	}
	
	

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call, so
	 * setupAlarm replaces alarms rather than adding them. The distinct action keeps it separate
	 * from the delete intent, which also uses code 0.
	 */
	private static PendingIntent getStartPendingIntent(Context context) {
		Intent intent = new Intent(context,
				NotificationEventReceiver.class);
		intent.setAction(ACTION_START_NOTIFICATION_SERVICE);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static PendingIntent getDeleteIntent(Context context) {
		Intent intent = new Intent(context,
				NotificationEventReceiver.class);
		intent.setAction(ACTION_DELETE_NOTIFICATION);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Reads from the package-named preferences that CustomizedListView writes; when the key is
	 * absent it returns the static field's earlier value.
	 */
	public String LoadShared(String Name) {
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(
				pContext.getPackageName(), Context.MODE_PRIVATE);
		String restoredText = sharedPreferences.getString(Name, null);

		if (restoredText != null) {
			String Str = sharedPreferences.getString(Name, "No name defined");
			LoadedSharedIDSize = Str;
		}
		return LoadedSharedIDSize;
	}

	public void SaveShared(String Name, String Value) {

		SharedPreferences sharedPreferences = pContext.getSharedPreferences(
				pContext.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(Name, Value); // Storing string

		editor.commit(); // commit changes
	}
}
