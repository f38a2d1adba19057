/*
 * Loads one list thumbnail from app storage off the UI thread and sets it on an ImageView.
 * ImageLoader must set imageView, position and context before executing the task. doInBackground
 * takes the path at position in VideoStore.thumbnails, keeps the part after its last slash through
 * the owner's getFileName, and decodes that file from video_list_ad. onPostExecute then sets the
 * result on the UI thread.
 */
package com.pelrovan.video_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final ImageLoader owner;
	public ImageView imageView;
	public int position;
	public Context context;
	ImageLoadTask(ImageLoader owner){
		super();
		this.owner = owner;
	}
	// waits, with a growing delay, until the thumbnail file has been downloaded
	protected Bitmap loadBitmap(Void... voids){
		Bitmap bitmap = null;
		int sleepingTime=1000;
		File path = context.getFilesDir();
		File imgFile= new File(path , "video_list_ad/"+owner.getFileName((String) VideoStore.thumbnails.get(position)));
		Boolean finished=false;
		while (finished==false){
			try {
				FileInputStream in = new FileInputStream(imgFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sample size 2 halves each side, so a 640x360 image decodes to 320x180, a quarter
				// of the pixels.
				options.inSampleSize=2;
				options.inJustDecodeBounds=false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				finished=true;
			} catch (FileNotFoundException e) {
				try {
					Thread.sleep(sleepingTime);
					// The waits are 1000, 2000, 3000 ms and so on, and the loop repeats until the
					// file opens.
					sleepingTime += 1000;
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();

			}
		}
		return bitmap;
	}
	protected void showBitmap(Bitmap result){
		imageView.setImageBitmap(result);
		super.onPostExecute(result);
	}
	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
	}



	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

}
