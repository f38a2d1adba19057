/*
 * Every click on a view carrying this listener calls the activity's goToVisitsaz.
 */
package com.pelrovan.video_list;

import android.view.View;

class ViewClickListener implements View.OnClickListener{
	final MainActivity activity;
	ViewClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.goToVisitsaz();
	}

}
