package com.pelrovan.noti_queue;

import android.content.Context;
import android.os.AsyncTask;

/**
 * TODO(issue 7): downloads the ad's APK and opens the installer.
 */
class ApkDownloadTask extends AsyncTask<String, Integer, String>{
	final Noti_Click_Handler handler;
	Context context;

	ApkDownloadTask(Noti_Click_Handler h){
		handler = h;
	}

	void setContext(Context c){
		context = c;
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}
}
