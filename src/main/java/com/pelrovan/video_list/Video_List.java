/*
 * Reloads the video data and opens MainActivity in online mode. The constructor resets the static
 * index, gives VideoStore the context, clears its lists and starts an AdDownloadTask on the pool
 * executor. set_identity stores the value that Display sends as the identity extra.
 */
package com.pelrovan.video_list;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.video_list.util.AppConfig;

public class Video_List {
	static int index = 0;
	public static String identity="";
	public static Boolean WasOnlineFirst=false;
	Context context;
	public Video_List(Context ctx){
		this.context=ctx;
		index=0;
		new VideoStore(ctx);
		VideoStore.appContext=ctx;
		VideoStore.clearLists();
		AdDownloadTask adDownloadTask = new AdDownloadTask(ctx,1);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			adDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			adDownloadTask.execute();
		}
	}
	public final void Display(){
		Intent intent = new Intent(context,MainActivity.class);
		// With index 0, as the constructor sets it, these extras are video_list_ad/img0.jpg and
		// xml0.xml.
		intent.putExtra("img_name", "video_list_ad/img"+index+".jpg");
		intent.putExtra("xml_name", "xml"+index+".xml");
		intent.putExtra("identity", identity);
		intent.putExtra("Offline_List",false);
		// The context may not be an activity (PlayClickListener passes the application context),
		// and starting an activity from such a context needs NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	public void set_identity(String s){
		AppConfig.extraValue=s;
		identity = s;
	}
}
