/*
 * Shows a themed list of items fetched from a URL built from the launching intent's id, and opens
 * a tapped item's full URL in WebView_Act. onCreate applies colours, wires the buttons and creates
 * the shared AppList, Splash and Noti_Queue helpers. It then starts a background request and
 * attaches an adapter over songsList. onPostExecute later fills songsList from the static lists in
 * reverse order and refreshes that adapter. It also stores the item count under GotSizeID in the
 * package-named preferences and schedules NotificationEventReceiver's hourly alarm, which compares
 * later counts against that value.
 */
package com.valdenix.bolekololek;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import com.pelrovan.com.pelrovan.gen.ConnectionChecker;
import com.pelrovan.list.AppList;
import com.pelrovan.noti_queue.Noti_Queue;
import com.pelrovan.splash.Splash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class CustomizedListView extends Activity {
	ImageView applistimg, ContactUs, threedots;
	String strGetIdFromIntent;
	/**
	 * Full request URL, static so the background task can read it; it is rebuilt on each onCreate.
	 */
	static String URL;
	public static Typeface type;
	ConnectionChecker cd;
	Boolean isInternetPresent = false;
	JSONParser jParser = new JSONParser();
	JSONParser jParser2 = new JSONParser();
	/**
	 * Last value read by LoadShared, kept across calls and across instances.
	 */
	public static String LoadedSharedIDSize;

	// list item map keys
	static final String KEY_SONG = "song";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_FULL_URL = "full_url";
	/**
	 * Public static lists read by index in onPostExecute; the entries at the same index make up
	 * one row. Only id is cleared here before each request.
	 */
	public static ArrayList<String> id = new ArrayList<String>();
	public static ArrayList<String> video_url = new ArrayList<String>();
	public static ArrayList<String> FullUrl = new ArrayList<String>();
	public static ArrayList<String> vast_url = new ArrayList<String>();
	public static ArrayList<String> channel_thumbnail = new ArrayList<String>();
	public static ArrayList<String> channel_desc = new ArrayList<String>();
	public static ArrayList<String> channel_title = new ArrayList<String>();
	Intent intent;
	static AppList applist;
	static Splash splash;
	static Noti_Queue noti_queue;
	Button btnotherApps;
	String url_1;
	String url_2;
	RelativeLayout rel;
	String[] String_Array;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Pushe.initialize(this, true);
		intent = getIntent();
		strGetIdFromIntent = intent.getStringExtra("id");
		// Example: an extra of "42" gives "&tid=42&self=0", which is appended to GetVideoURL
		// below. A missing extra gives "&tid=null&self=0" through string concatenation.
		strGetIdFromIntent = "&tid=" + strGetIdFromIntent + "&self=0";
		applistimg = (ImageView) findViewById(R.id.imageView2);
		ContactUs = (ImageView) findViewById(R.id.imageView3);
		rel = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		// Mask_Changer_NotNull must parse as a decimal integer, or parseInt throws. Cases 0 to 7
		// each use their own default colour unless ColorInt_6digits_Changer is non-empty, in which
		// case "#" plus that string is used, so "112233" gives #112233. Cases 6 and 7 take the
		// package_5 icon and the others take applist_icon. The default case only sets #00796B and
		// leaves the icon as laid out.
		switch (Integer.parseInt(getResources().getString(
				R.string.Mask_Changer_NotNull))) {
		case 0:// #000000
		{
			if (getResources().getString(R.string.ColorInt_6digits_Changer)
					.equals(""))
				rel.setBackgroundColor(Color.parseColor("#000000"));
			else
				rel.setBackgroundColor(Color.parseColor("#"
						+ getResources().getString(
								R.string.ColorInt_6digits_Changer)));

			Bitmap b_0 = BitmapFactory.decodeResource(getResources(),
					R.drawable.applist_icon);
			applistimg.setImageBitmap(b_0);
			break;
		}
		case 1:// #455A64
		{
			if (getResources().getString(R.string.ColorInt_6digits_Changer)
					.equals(""))
				rel.setBackgroundColor(Color.parseColor("#455A64"));
			else
				rel.setBackgroundColor(Color.parseColor("#"
						+ getResources().getString(
								R.string.ColorInt_6digits_Changer)));

			Bitmap b_1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.applist_icon);
			applistimg.setImageBitmap(b_1);
			break;
		}
		case 2: // #E64A19

		{
			if (getResources().getString(R.string.ColorInt_6digits_Changer)
					.equals(""))
				rel.setBackgroundColor(Color.parseColor("#E64A19"));
			else
				rel.setBackgroundColor(Color.parseColor("#"
						+ getResources().getString(
								R.string.ColorInt_6digits_Changer)));

			Bitmap b_2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.applist_icon);
			applistimg.setImageBitmap(b_2);
			break;
		}

		case 3: // #388E3C

		{
			if (getResources().getString(R.string.ColorInt_6digits_Changer)
					.equals(""))
				rel.setBackgroundColor(Color.parseColor("#388E3C"));
			else
				rel.setBackgroundColor(Color.parseColor("#"
						+ getResources().getString(
								R.string.ColorInt_6digits_Changer)));

			Bitmap b_3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.applist_icon);
			applistimg.setImageBitmap(b_3);
			break;
		}

		case 4: // #303F9F
		{
			if (getResources().getString(R.string.ColorInt_6digits_Changer)
					.equals(""))
				rel.setBackgroundColor(Color.parseColor("#303F9F"));
			else
				rel.setBackgroundColor(Color.parseColor("#"
						+ getResources().getString(
								R.string.ColorInt_6digits_Changer)));

			Bitmap b_4 = BitmapFactory.decodeResource(getResources(),
					R.drawable.applist_icon);
			applistimg.setImageBitmap(b_4);
			break;
		}

		case 5:// #39beff
		{
			if (getResources().getString(R.string.ColorInt_6digits_Changer)
					.equals(""))
				rel.setBackgroundColor(Color.parseColor("#39beff"));
			else
				rel.setBackgroundColor(Color.parseColor("#"
						+ getResources().getString(
								R.string.ColorInt_6digits_Changer)));

			Bitmap b_5 = BitmapFactory.decodeResource(getResources(),
					R.drawable.applist_icon);
			applistimg.setImageBitmap(b_5);
			break;
		}

		case 6:// #7B1FA2
		{
			if (getResources().getString(R.string.ColorInt_6digits_Changer)
					.equals(""))
				rel.setBackgroundColor(Color.parseColor("#7B1FA2"));
			else
				rel.setBackgroundColor(Color.parseColor("#"
						+ getResources().getString(
								R.string.ColorInt_6digits_Changer)));

			Bitmap b_6 = BitmapFactory.decodeResource(getResources(),
					R.drawable.package_5);
			applistimg.setImageBitmap(b_6);
			break;
		}
		case 7:// #FBC02D
		{
			if (getResources().getString(R.string.ColorInt_6digits_Changer)
					.equals(""))
				rel.setBackgroundColor(Color.parseColor("#FBC02D"));
			else
				rel.setBackgroundColor(Color.parseColor("#"
						+ getResources().getString(
								R.string.ColorInt_6digits_Changer)));

			Bitmap b_7 = BitmapFactory.decodeResource(getResources(),
					R.drawable.package_5);
			applistimg.setImageBitmap(b_7);
			break;
		}
		default:
			rel.setBackgroundColor(Color.parseColor("#00796B"));
			break;
		}
		type = Typeface.createFromAsset(getAssets(), "Font.ttf");
		URL = getResources().getString(R.string.GetVideoURL)
				+ strGetIdFromIntent;
		btnotherApps = (Button) findViewById(R.id.button1);
		btnotherApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// applist is static and is set further down in onCreate; this listener runs only
				// on a later tap, by which time it exists.
				applist.Display();
			}

		});
		applistimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				applist.Display();
			}
		});
		ContactUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CustomizedListView.this,
						Activity_Contactus.class);
				startActivity(intent);

			}
		});
		threedots = (ImageView) findViewById(R.id.imageView);
		threedots.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CustomizedListView.this,
						Activity_Info.class);
				startActivity(intent);

			}
		});
		// These helpers are created once per process, on the application context, which outlives
		// this instance; later instances reuse them.
		if (applist == null) {
			applist = new AppList(getApplicationContext());
			applist.set_identity("1");
		}
		if (splash == null) {
			splash = new Splash(getApplicationContext());
			splash.set_identity("1");
		}
		if (noti_queue == null) {
			noti_queue = new Noti_Queue(getApplicationContext());
			noti_queue.set_identity("1");
		}
		// Turns on StrictMode's default thread and VM policies for the whole process, so
		// violations such as disk or network work on the main thread are logged.
		StrictMode.enableDefaults();

		// The rows for the adapter stay empty until onPostExecute adds to this same list object.
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Emptied before the request; onPostExecute saves id.size() as the item count.
		id.clear();
		Log.e("LINK", URL);
		// Runs in the background; the rows are added below once it returns.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				JSONParser_ALI_XML.makeHttpRequest(URL, "GET", params, 0);
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
				// Records the current count under GotSizeID in the package-named preferences.
				// NotificationEventReceiver and NotificationIntentService compare later counts
				// with it, so items seen here do not trigger a notification.
				SaveShared("GotSizeID", String.valueOf(id.size()));
				// Schedules the hourly alarm; calling it again replaces the earlier alarm because
				// the PendingIntent matches.
				NotificationEventReceiver.setupAlarm(getApplicationContext());

				// Walks from the last index to the first, so with three items the rows come from
				// indexes 2, 1, 0. A row whose index is missing from any of the other lists
				// throws, and the empty catch skips that row.
				for (int i = id.size() - 1; i >= 0; i--) {
					try {

						HashMap<String, String> map = new HashMap<String, String>();
						map.put(KEY_ID, id.get(i));
						map.put(KEY_TITLE, channel_title.get(i));
						map.put(KEY_ARTIST, channel_desc.get(i));
						// KEY_DURATION holds the id as well.
						map.put(KEY_DURATION, id.get(i));
						map.put(KEY_THUMB_URL, channel_thumbnail.get(i));
						map.put(KEY_FULL_URL, FullUrl.get(i));
						songsList.add(map);
					} catch (Exception e) {
					}

				}
				((LazyAdapter) ((ListView) findViewById(R.id.list)).getAdapter())
						.notifyDataSetChanged();
			}
		}.execute();

		/******************* get list view ***********************/
		ListView list = (ListView) findViewById(R.id.list);
		// LazyAdapter receives the same songsList that onPostExecute fills. onPostExecute runs on
		// the main thread only after onCreate returns, so the adapter is already attached when it
		// calls notifyDataSetChanged.
		LazyAdapter adapter = new LazyAdapter(this, songsList);
		list.setAdapter(adapter);

		// on click program list
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Connectivity is checked on each tap, not once at startup.
				cd = new ConnectionChecker();
				isInternetPresent = cd.isConnected(getApplicationContext());
				if (isInternetPresent) {
					// the list is shown in reverse order
					Intent intent = new Intent(CustomizedListView.this,
							WebView_Act.class);
					// Each row keeps its own FullUrl, as the rows are reversed and the static
					// lists may be refilled by a later instance.
					intent.putExtra("link", songsList.get(position).get(KEY_FULL_URL));
					startActivity(intent);
				} else {
					// Without a connection only a long toast is shown and nothing opens.
					Toast.makeText(
							CustomizedListView.this,
							"لطفا اینترنت تلفن همراه را روشن کنید و دوباره امتحان کنید",
							Toast.LENGTH_LONG).show();
				}
			}

		});

	}

	/**
	 * Takes a View so it fits a click-handler signature; it reschedules the same alarm as
	 * onPostExecute.
	 */
	public void onSendNotificationsButtonClick(View view) {
		NotificationEventReceiver.setupAlarm(getApplicationContext());
	}

	@Override
	public void onBackPressed() {
		// Splash is shown once, then cleared so the next onCreate builds a new one.
		if (splash != null) {
			splash.Display();
			splash = null;
		}
		super.onBackPressed();
		finish();
	}

	/**
	 * Writes to the preferences file named after the package, the same file the notification
	 * receiver and service read. commit writes synchronously, and its result is ignored.
	 */
	public void SaveShared(String Name, String Value) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(Name, Value); // Storing string

		editor.commit();
	}

	/**
	 * Returns the stored string. If the key is absent, it returns the static field's previous
	 * value, null if nothing was loaded before. The "0" default is never used because the key was
	 * already found.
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

}
