/*
 * Runs in the background and only when both the connection check and the offline check pass. It
 * reloads the offline ad list and saves each listed image under the app's files directory, naming
 * each file after the last path segment of its URL.
 */
package com.pelrovan.list;

import android.content.Context;
import android.os.AsyncTask;

import com.pelrovan.com.pelrovan.gen.ConnectionChecker;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.com.pelrovan.gen.HttpClient;
import com.pelrovan.com.pelrovan.gen.OfflineChecker;
import com.pelrovan.list.offline.OfflineAdLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Fetches the offline ads' XML, then each list ad's image into OFFLINE_LIST_DIR (an image already
 * there is kept).
 */
class ListAdDownloadTask extends AsyncTask<Void, Void, Void> {
	Context context;

	ListAdDownloadTask(Context ctx){
		context = ctx;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if(!new ConnectionChecker().check(context) || !new OfflineChecker(context).check())
			return null;
		File dir = new File(context.getFilesDir() + DeviceInfo.OFFLINE_LIST_DIR);
		dir.mkdirs();
		OfflineAdLoader.clearAll();
		OfflineAdLoader.loadOfflineAds();
		// The loop walks a copy of OfflineAdLoader.images taken here, not the shared list itself.
		ArrayList images = new ArrayList(OfflineAdLoader.images);
		for(int i = 0; i < images.size(); i++){
			String url = (String) images.get(i);
			File f = new File(dir, url.substring(url.lastIndexOf('/') + 1));
			if(f.exists())
				continue;
			// A failed download is swallowed, so the remaining images are still tried on this
			// pass.
			try{
				new HttpClient().download(url, f);
			}
			catch(Exception e){
			}
		}
		return null;
	}
}
