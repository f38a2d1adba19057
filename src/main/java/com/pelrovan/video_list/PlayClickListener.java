/*
 * Handles taps on the message: building a Video_List clears VideoStore and starts an
 * AdDownloadTask, and after one second DisplayAndFinishTask relaunches the list and finishes the
 * current activity.
 */
package com.pelrovan.video_list;

import android.os.Handler;
import android.view.View;

class PlayClickListener implements View.OnClickListener{
	final MainActivity activity;
	PlayClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Video_List videoList = new Video_List(activity.getApplicationContext());
		new Handler().postDelayed(new DisplayAndFinishTask(this,videoList), 1000);
	}

}
