package com.pelrovan.noti_queue;

import android.widget.Toast;

/**
 * Shows the ad's toast on the main thread; an ad without one shows nothing.
 */
class ToastRunnable implements Runnable{
	final Noti_Click_Handler handler;

	ToastRunnable(Noti_Click_Handler h){
		handler = h;
	}

	@Override
	public void run() {
		if(handler.toast != null && !handler.toast.equals(""))
			Toast.makeText(handler.getApplicationContext(), handler.toast, Toast.LENGTH_LONG).show();
	}
}
