package com.pelrovan.list;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.pelrovan.com.pelrovan.gen.Click;
import com.pelrovan.list.offline.OfflineAdLoader;

/**
 * Starts the download of the list ads' XML and images, then Display opens AppListActivity on the
 * list ads whose image is in place.
 */
public class AppList {
	Context context;

	public AppList(Context ctx){
		context = ctx;
		new OfflineAdLoader(ctx);
		ListAdDownloadTask task = new ListAdDownloadTask(ctx);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	// OfflineChecker sends the identity it finds under this key.
	public void set_identity(String s){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Offline_Identity", s).commit();
	}

	public void Display(){
		if(!Click.is_Applist_ClickEnable(context))
			return;
		OfflineAdLoader.clearAll();
		OfflineAdLoader.loadOfflineAds();
		OfflineAdLoader.removeMissingAds();
		Intent intent = new Intent(context, AppListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
