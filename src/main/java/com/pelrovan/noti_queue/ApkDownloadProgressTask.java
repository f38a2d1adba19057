package com.pelrovan.noti_queue;

/**
 * The APK download with its progress in the handler's notification; the notification's
 * cancel_download (Noti_Click_Handler.cancel) stops it.
 */
class ApkDownloadProgressTask extends ApkDownloadTask{
	int shown = -1;

	ApkDownloadProgressTask(Noti_Click_Handler h){
		super(h);
	}

	@Override
	protected void onPreExecute() {
		Noti_Click_Handler.cancel = false;
	}

	@Override
	boolean stopped(){
		return Noti_Click_Handler.cancel;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if(values[0] == shown)
			return;
		shown = values[0];
		handler.contentView.setProgressBar(handler.progressBar_id, 100, shown, false);
		handler.contentView.setTextViewText(handler.message_id, shown + "%");
		handler.mNotificationManager.notify(handler.NOTIFICATION_ID, handler.notification);
	}
}
