package com.pelrovan.video_list;

import android.view.View;

class ViewClickListener implements View.OnClickListener{
	final MainActivity activity;
	ViewClickListener(MainActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.goToVisitsaz();
	}

}
