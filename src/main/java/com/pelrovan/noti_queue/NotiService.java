/*
 * Receives a notification ad's data as Intent extras, packs it into a fixed-order String array and
 * schedules a DelayedNotificationRunnable with it on the main Looper after the requested delay.
 * Any failure while reading the extras or parsing the delay is swallowed, and nothing is
 * scheduled.
 */
package com.pelrovan.noti_queue;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class NotiService extends IntentService{
	
	Context context;
	public NotiService(){
		super("NotificationService");
	}
	
	String fileName(String URL){
		return URL.substring(URL.lastIndexOf('/')+1, URL.length());
	}
	
	@Override
	protected void onHandleIntent(Intent arg0) {
		context = getApplicationContext();

		try{
			// The int extra is turned into a String so it fits the array; a missing extra gives
			// "0".
			String ad_index   = "" + arg0.getIntExtra("ad_index", 0);
			String msg    	= arg0.getStringExtra("message");
			String title    	= arg0.getStringExtra("title");
			String toast      = arg0.getStringExtra("toast");
			String img_url    	= arg0.getStringExtra("icon_url");
			String intent 	= arg0.getStringExtra("intent");
			String intentType = arg0.getStringExtra("intentType");
			String smallIcon = arg0.getStringExtra("smallIcon");
			String ad_code  	= arg0.getStringExtra("ad_code");
			String defualt_text = arg0.getStringExtra("defualt_text");
			String packagename	= arg0.getStringExtra("packagename");
			String isSticky	= arg0.getStringExtra("isSticky");
			String showing_delay = arg0.getStringExtra("showingDelay");
					
			// Array positions are fixed: 0 message, 1 title, 2 intent, 3 icon URL, 4 intent type,
			// 5 small icon, 6 ad code, 7 default text, 8 ad index, 9 package name, 10 sticky flag,
			// 11 toast.
			final String params[] = {msg,
					title,
					intent,
					img_url,
					intentType,
					smallIcon,
					ad_code,
					defualt_text,
					ad_index,
					packagename,
					isSticky,
					toast};
			
			// Posting to the main Looper lets the delayed runnable outlive this worker call. For
			// example, showingDelay "5" gives 5 × 60 × 1000 = 300000 ms; a missing or non-numeric
			// value makes parseInt throw.
			Handler handler = new Handler(Looper.getMainLooper());
			
			// showingDelay is given in minutes
			handler.postDelayed(new DelayedNotificationRunnable(this, params), Integer.parseInt(showing_delay) * 60 * 1000);  
	
	
		}catch(Exception e){
		}
	
		
	}

}
