package com.pelrovan.video_list;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Starts a background load of a position's thumbnail into the given ImageView.
 */
public class ImageLoader {

	public ImageLoader(Context context,ImageView imageView,int position)
	{
		ImageLoadTask task = new ImageLoadTask(this);
	    task.position = position;
		task.imageView = imageView;
		task.context = context;
		LinkedBlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>(80);
		// Every loader builds its own pool (60 core threads, queue of 80) and submits a single
		// task to it, then shuts the pool down so that its thread ends with the task.
		ThreadPoolExecutor mDecodeThreadPool = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, mDecodeWorkQueue);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(mDecodeThreadPool);
		} else {
			task.execute();
		}
		mDecodeThreadPool.shutdown();
	}
	/**
	 * Returns the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg". A path with no '/' is
	 * returned whole.
	 */
	String getFileName(String path)
	{
		return path.substring(path.lastIndexOf("/")+1, path.length());
	}
}
