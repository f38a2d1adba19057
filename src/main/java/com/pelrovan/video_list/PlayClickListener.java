package com.pelrovan.video_list;

import android.os.Handler;
import android.view.View;

class PlayClickListener implements View.OnClickListener{
	final MainActivity activity;
	PlayClickListener(MainActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		Video_List vL = new Video_List(activity.getApplicationContext());
		// Display runs one second after the tap, on this thread's looper. The old screen then
		// finishes.
		new Handler().postDelayed(new DisplayAndFinishTask(this,vL), 1000);
	}

}
