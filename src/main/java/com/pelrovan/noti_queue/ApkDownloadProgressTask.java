package com.pelrovan.noti_queue;

/**
 * TODO(issue 7): the download with its progress in the handler's notification.
 */
class ApkDownloadProgressTask extends ApkDownloadTask{

	ApkDownloadProgressTask(Noti_Click_Handler h){
		super(h);
	}
}
