/*
 * Constructing one starts the ad fetch at once, unless Click reports the notification queue
 * disabled. identity is static, so it is shared by all instances.
 */
package com.pelrovan.noti_queue;

import android.content.Context;
import android.os.AsyncTask;

import com.pelrovan.com.pelrovan.gen.Click;

/**
 * Starts NotiQueueTask, which fetches the notification ads and queues each through NotiService.
 */
public class Noti_Queue {
	static String identity = "";
	Context context;

	public Noti_Queue(Context ctx){
		context = ctx;
		if(!Click.is_Noti_Queue_ClickEnable(ctx))
			return;
		NotiQueueTask task = new NotiQueueTask(ctx);
		// From API 11, the thread pool keeps this fetch from waiting behind other tasks on the
		// serial executor.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	public void set_identity(String s){
		identity = s;
	}
}
