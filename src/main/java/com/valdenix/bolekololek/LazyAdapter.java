/*
 * Binds each HashMap of the list to a list_row view, reusing convertView when one is given. Texts
 * and typeface are set at once, and each bind starts one ThumbnailTask. The task fetches the image
 * on a worker thread and sets it on the UI thread.
 */
package com.valdenix.bolekololek;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One list_row per map: title, description (KEY_ARTIST), KEY_DURATION and the thumbnail, which
 * is downloaded off the UI thread.
 */
public class LazyAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = LayoutInflater.from(a);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The id is just the position, so ids do not follow items when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.list_row, parent, false);
		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView artist = (TextView) vi.findViewById(R.id.artist);
		TextView duration = (TextView) vi.findViewById(R.id.duration);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
		HashMap<String, String> song = data.get(position);
		title.setText(song.get(CustomizedListView.KEY_TITLE));
		artist.setText(song.get(CustomizedListView.KEY_ARTIST));
		duration.setText(song.get(CustomizedListView.KEY_DURATION));
		title.setTypeface(CustomizedListView.type);
		artist.setTypeface(CustomizedListView.type);
		// The old bitmap is cleared first, so a reused row never shows the previous item's image
		// while the new one loads.
		thumb_image.setImageDrawable(null);
		// the recycled row is tagged with the thumbnail it must show, so a late download for the
		// row's earlier use is dropped
		String url = song.get(CustomizedListView.KEY_THUMB_URL);
		thumb_image.setTag(url);
		// Nothing is cached, so every bind, including scrolling back to a row, downloads its
		// thumbnail again.
		ThumbnailTask task = new ThumbnailTask(thumb_image, url);
		// From API 11, execute would queue every thumbnail on one serial thread, so the pool is
		// named explicitly.
		if (Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
		return vi;
	}

	static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		final ImageView imageView;
		final String url;

		ThumbnailTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream is = new URL(url).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				return bitmap;
			} catch (Exception e) {
				// Any failure, including a null or malformed URL, yields null, which onPostExecute
				// ignores.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Example: a row bound to a.png and then to b.png carries the tag b.png, so when
			// a.png's task finishes the tag does not match and its bitmap is dropped.
			if (bitmap != null && url.equals(imageView.getTag()))
				imageView.setImageBitmap(bitmap);
		}
	}
}
