package com.pelrovan.video_list;

class DisplayAndFinishTask implements Runnable{
	final PlayClickListener listener;
	final Video_List list;

	DisplayAndFinishTask(PlayClickListener s,Video_List l){
		listener = s;
		list = l;
	}
	@Override
	public void run() {
		// The new list screen is started first, and the screen that was tapped is closed
		// afterwards.
		list.Display();
		listener.activity.finish();
	}
}
