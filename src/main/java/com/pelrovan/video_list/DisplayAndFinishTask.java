/*
 * Runs Video_List.Display, which starts MainActivity in online mode, then finishes the listener's
 * activity.
 */
package com.pelrovan.video_list;

class DisplayAndFinishTask implements Runnable{
	final PlayClickListener listener;
	final Video_List list;

	DisplayAndFinishTask(PlayClickListener listener,Video_List list){
		this.listener = listener;
		this.list = list;
	}
	@Override
	public void run() {
		list.Display();
		listener.activity.finish();
	}
}
