/*
 * Handles taps on list rows: in online mode it opens the video screen for the tapped position, and
 * in offline mode taps do nothing.
 */
package com.pelrovan.video_list;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener{
	final MainActivity activity;
	ItemClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.Offline_List == false){
			activity.start_Online_intent(position);
		}

	}

}
