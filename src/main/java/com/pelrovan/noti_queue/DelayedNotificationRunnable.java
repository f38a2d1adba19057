package com.pelrovan.noti_queue;

/**
 * TODO(issue 7): posts the notification ad NotiService built params for.
 */
class DelayedNotificationRunnable implements Runnable{
	final NotiService service;
	final String[] params;

	DelayedNotificationRunnable(NotiService s, String[] p){
		service = s;
		params = p;
	}

	@Override
	public void run() {
	}
}
