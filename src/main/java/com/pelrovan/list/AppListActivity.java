/*
 * Builds, without a layout file, a ListView with one row per ad in OfflineAdLoader's parallel
 * static lists, which are all read at the same position. Each row shows an image decoded from the
 * list image folder, with the title and message beside it. A tap either shows an AdDialogView for
 * the ad or starts Noti_Click_Handler directly with the ad's extras. The adapter and the click
 * handler both index the lists by position, so the lists must have equal lengths and must not
 * change while the activity is open.
 */
package com.pelrovan.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovan.Dialog.AdDialogView;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.list.offline.OfflineAdLoader;
import com.pelrovan.noti_queue.Noti_Click_Handler;

import java.util.ArrayList;

/**
 * Lists the ads OfflineAdLoader holds (image, title, message); a tap carries out the ad's action,
 * after its dialog when it has one.
 */
public class AppListActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView list = new ListView(this);
		// Resource id 0 is never inflated because getView builds its own rows; titles supplies the
		// row count.
		list.setAdapter(new ArrayAdapter(this, 0, OfflineAdLoader.titles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call builds a new row; convertView is not reused.
				LinearLayout row = new LinearLayout(getContext());
				ImageView image = new ImageView(getContext());
				// Only the last path segment of the image URL is used: ".../img/ad5.png" is read
				// from getFilesDir() + "/offline_list/ad5.png". A URL without '/' gives index -1
				// and substring throws; a missing file decodes to null and shows no image.
				String url = (String) OfflineAdLoader.images.get(position);
				image.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + DeviceInfo.OFFLINE_LIST_DIR
						+ url.substring(url.lastIndexOf('/'))));
				// The size is 160 x 160 pixels, not dp.
				row.addView(image, 160, 160);
				LinearLayout texts = new LinearLayout(getContext());
				texts.setOrientation(LinearLayout.VERTICAL);
				TextView title = new TextView(getContext());
				title.setText((String) OfflineAdLoader.titles.get(position));
				title.setTextSize(18);
				TextView message = new TextView(getContext());
				message.setText((String) OfflineAdLoader.messages.get(position));
				texts.addView(title);
				texts.addView(message);
				row.addView(texts);
				return row;
			}
		});
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		// dialogFlags holds Booleans; the cast unboxes, so a null entry throws.
		if((Boolean) OfflineAdLoader.dialogFlags.get(i)){
			// List ads pass an empty package name and SEND_CLICK true; the dialog starts the
			// handler itself only when yes is pressed.
			new AdDialogView(this, get(OfflineAdLoader.adIds, i), get(OfflineAdLoader.dialogMessages, i),
					get(OfflineAdLoader.dialogTitles, i), get(OfflineAdLoader.dialogYesTexts, i),
					get(OfflineAdLoader.dialogNoTexts, i), get(OfflineAdLoader.backColors, i),
					get(OfflineAdLoader.color1Values, i), get(OfflineAdLoader.color2Values, i),
					get(OfflineAdLoader.intentTypes, i), get(OfflineAdLoader.intents, i), "",
					get(OfflineAdLoader.defaultTexts, i), true).showDialog();
			return;
		}
		// Without a dialog, the handler gets extras that AdDialogView doesn't send (icon URL,
		// small icon name and toast) and gets no SEND_CLICK.
		Intent intent = new Intent(this, Noti_Click_Handler.class);
		intent.putExtra("ad_code", get(OfflineAdLoader.adIds, i));
		intent.putExtra("intent_type", get(OfflineAdLoader.intentTypes, i));
		intent.putExtra("intent", get(OfflineAdLoader.intents, i));
		intent.putExtra("defualt_text", get(OfflineAdLoader.defaultTexts, i));
		intent.putExtra("img_url", get(OfflineAdLoader.icons, i));
		intent.putExtra("smallIcon_name", get(OfflineAdLoader.smallIcons, i));
		intent.putExtra("title", get(OfflineAdLoader.titles, i));
		intent.putExtra("toast", get(OfflineAdLoader.toasts, i));
		intent.putExtra("packagename", "");
		startService(intent);
	}

	/**
	 * Casts the entry to String, so every list passed here must hold strings at index i.
	 */
	static String get(ArrayList list, int i) {
		return (String) list.get(i);
	}
}
