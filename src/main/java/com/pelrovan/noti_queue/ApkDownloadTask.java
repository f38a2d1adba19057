/*
 * Streams the URL given as the first execute argument into a file named after the URL's last path
 * segment, and checks stopped() before each buffered write so a subclass can abort. The result
 * code reaches onPostExecute on the UI thread, which opens the installer only for code 0 and
 * passes every code to the handler. setContext must be called before execute, because
 * onPostExecute starts the installer through context.
 */
package com.pelrovan.noti_queue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the ad's APK into the download folder, opens the installer and reports the result
 * code: 0 installer opened, 1 cancelled, 2 download failed.
 */
class ApkDownloadTask extends AsyncTask<String, Integer, String>{
	final Noti_Click_Handler handler;
	Context context;
	File apk;

	ApkDownloadTask(Noti_Click_Handler h){
		handler = h;
	}

	void setContext(Context c){
		context = c;
	}

	boolean stopped(){
		return false;
	}

	@Override
	protected String doInBackground(String... params) {
		try{
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			// The length goes into the shared static field and is -1 when the server sends none,
			// which turns off progress reporting below.
			Noti_Click_Handler.apk_size = connection.getContentLength();
			File dir = new File(Environment.getExternalStorageDirectory() + "/download");
			dir.mkdirs();
			apk = new File(dir, params[0].substring(params[0].lastIndexOf('/')+1));

			InputStream is = connection.getInputStream();
			FileOutputStream os = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			long total = 0;
			int count;
			while((count = is.read(buffer)) != -1){
				if(stopped()){
					os.close();
					is.close();
					apk.delete();
					return "1";
				}
				os.write(buffer, 0, count);
				total += count;
				// Example: 2048 of 8192 bytes read gives 2048*100/8192 = 25 percent; total is a
				// long, so the multiplication does not overflow on large files.
				if(Noti_Click_Handler.apk_size > 0)
					publishProgress((int)(total * 100 / Noti_Click_Handler.apk_size));
			}
			os.close();
			is.close();
			return "0";
		}catch(Exception e){
			e.printStackTrace();
			return "2";
		}
	}

	@Override
	protected void onPostExecute(String code) {
		if(code.equals("0")){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		handler.install_result(code);
	}
}
