package com.pelrovan.noti_queue;

import android.content.Context;

/**
 * TODO(issue 8): fetches the notification ads and queues each through NotiService.
 */
public class Noti_Queue {
	Context context;

	public Noti_Queue(Context ctx){
		context = ctx;
	}

	public void set_identity(String s){
	}
}
