package com.pelrovan.noti_queue;

import android.content.Context;
import android.os.AsyncTask;

/**
 * TODO(issue 7): reports the install result code to the ad service.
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
		return null;
	}
}
