/*
 * Posts one install result to the ad service's pinst/ endpoint on a background thread. The form
 * fields carry the host package, the handler's ad code, the advertised APK package and the result
 * passed as the first execute argument.
 */
package com.pelrovan.noti_queue;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.com.pelrovan.gen.HttpClient;
import com.pelrovan.com.pelrovan.gen.HttpMethod;

import java.util.ArrayList;

/**
 * Reports the install result code (0 installer opened, 1 cancelled, 2 download failed) to the ad service.
 */
class AdInfoTask extends AsyncTask<String, Void, Void>{
	final Noti_Click_Handler handler;
	Context context;

	AdInfoTask(Noti_Click_Handler h, Context c){
		handler = h;
		context = c;
	}

	@Override
	protected Void doInBackground(String... params) {
		ArrayList<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
		data.add(new Pair<String, String>("packageName", context.getPackageName()));
		data.add(new Pair<String, String>("adId", handler.ad_code));
		data.add(new Pair<String, String>("apkPackageName", handler.packagename));
		data.add(new Pair<String, String>("result", params[0]));
		// A failed post is only logged; nothing is retried and the handler learns nothing of it.
		try{
			new HttpClient().send(HttpMethod.POST, DeviceInfo.serviceUrl(context, "pinst/"), null, data);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
