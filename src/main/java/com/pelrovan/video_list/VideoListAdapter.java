/*
 * Builds every list row in code from the VideoStore lists: a white text block with the title and a
 * shortened description, next to a square showing the thumbnail with a play icon over it. The row
 * count comes from VideoStore.titles, but each row also reads descriptions and thumbnails at the
 * same position, so those lists need an entry for every title index. Each getView call builds new
 * views and starts a new ImageLoader, because convertView is never reused. All sizes derive from
 * the screen sides after 20 px is taken off each.
 */
package com.pelrovan.video_list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class VideoListAdapter extends ArrayAdapter{
	final MainActivity activity;
	Context context; 

	public VideoListAdapter(MainActivity activity, Context context){
		// getView builds its own views and does not call the superclass, so this layout id and the
		// ids list play no part in drawing rows.
		super(context,android.R.layout.simple_list_item_1,VideoStore.ids);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return VideoStore.titles.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		// Both sides lose 20 px before the shorter one is picked: a 1080x1920 screen gives width
		// 1060 and shortSide 1060.
		int width = activity.getResources().getDisplayMetrics().widthPixels-20;
		int shortSide = activity.getResources().getDisplayMetrics().heightPixels-20;
		// shortSide becomes the shorter screen side
		if (width < shortSide){
			shortSide = width;
		}
		// Row height is a third of the short side, so 1060 / 3 = 353 px.
		final int height = shortSide/3;
		// countI * x / 10000 with countI = 100 equals x / 100, so each padding below is x percent
		// of shortSide.
		final int countI = 100;
		LinearLayout baseLO = new LinearLayout(context);
		baseLO.setOrientation(LinearLayout.HORIZONTAL);
		baseLO.setHorizontalGravity(Gravity.CENTER);
		baseLO.setVerticalGravity(Gravity.CENTER_VERTICAL);
		// The row root uses AbsListView.LayoutParams because its parent is the ListView.
		baseLO.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height));
		baseLO.setBackgroundColor(Color.parseColor("#ffffff"));
		LinearLayout baseRl = new LinearLayout(context);
		baseRl.setOrientation(LinearLayout.VERTICAL);
		baseRl.setVerticalGravity(Gravity.TOP);
		baseRl.setHorizontalGravity(Gravity.RIGHT);
		// The screen width minus the row height minus 2% of it, e.g. 1060-353-7 = 700 px.
		final LayoutParams baseRlParams = new RelativeLayout.LayoutParams(width-height-(height*2/100),height);
		baseRl.setPadding(0, height*1/100, 0, 0);
		baseRl.setLayoutParams(baseRlParams);
		baseRlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		baseRl.setBackgroundColor(Color.parseColor("#ffffff"));
		// Title and description are narrower than baseRl: width minus height minus 15% of height,
		// 1060-353-52 = 655 px.
		LayoutParams titleParams = new RelativeLayout.LayoutParams(width-height-(height*15/100),LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(activity.getApplicationContext());
		title.setGravity(Gravity.RIGHT);
		// Text sizes are percentages of shortSide in pixels, converted to sp by density.
		title.setTextSize(shortSide*5/100/activity.density);
		title.setTextColor(Color.parseColor("#333333"));
		title.setLayoutParams(titleParams);
		title.setSingleLine(false);

		LayoutParams descriptionParams = new RelativeLayout.LayoutParams(width-height-(height*15/100),LayoutParams.WRAP_CONTENT);
		TextView description = new TextView(activity.getApplicationContext());
		description.setGravity(Gravity.RIGHT);
		// The description is 4% of shortSide: 1060 px gives 42 px, which is 14 sp at density 3.
		description.setTextSize(shortSide*4/100/activity.density);
		description.setSingleLine(false);
		description.setLayoutParams(descriptionParams);
		description.setTextColor(Color.parseColor("#8c8c8c"));
		try{
			Typeface typeface =Typeface.createFromAsset(activity.getAssets(), "Font.ttf");
			title.setTypeface(typeface);
			description.setTypeface(typeface);
		}catch (Exception e){}
		RelativeLayout label = new RelativeLayout(context);
		// The label is 1060-353-10 = 697 px wide, and its padding is 17 px left, 10 px top and
		// bottom, and 7 px right for a 353 px row.
		label.setLayoutParams(new RelativeLayout.LayoutParams(width-height-(height*3/100),height));
		label.setBackgroundColor(Color.parseColor("#ffffff"));
		label.setPadding(height*5/100,height*3/100, height*2/100, height*3/100);
		title.setText((CharSequence) VideoStore.titles.get(position));
		String descriptionText = (String) VideoStore.descriptions.get(position);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		// landscape rotations allow a longer description
		if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 )
		{
			// A description over 210 characters in landscape, or over 100 in portrait, is cut to
			// that length and gets "..." added, so 150 characters in portrait become 100 plus
			// "...".
			if(descriptionText.length()>210)
				descriptionText = descriptionText.substring(0,210)+"...";
		}
		else
		{
			if(descriptionText.length()>100)
				descriptionText = descriptionText.substring(0,100)+"...";
		}
		description.setText(descriptionText);
		baseRl.addView(title);
		baseRl.addView(description);
		label.addView(baseRl);
		LayoutParams snapShotParams = new RelativeLayout.LayoutParams((height*8/9-height*4/100),(height*8/27-height*4/100));
		snapShotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		snapShotParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		snapShotParams.setMargins(shortSide*2/100, 0, 0, 0);
		ImageView img = new ImageView(context);
		img.setLayoutParams(snapShotParams);

		// shortSide*countI*2/10000 is 2% of shortSide: shortSide = 1060 gives 21, so the square is
		// 353-21 = 332 px.
		LayoutParams playParams = new RelativeLayout.LayoutParams(height-(shortSide*countI*2/10000),height-(shortSide*countI*2/10000));
		playParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		playParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ImageView thumbnail = new ImageView(activity.getApplicationContext());
		// With shortSide 1060 the padding is 21, 21, 53 and 21 px around the 332 px square.
		thumbnail.setPadding(shortSide*countI*2/10000,shortSide*countI*2/10000, shortSide*countI*5/10000, shortSide*countI*2/10000);
		thumbnail.setLayoutParams(playParams);
		// This placeholder stays until ImageLoadTask sets the decoded bitmap.
		thumbnail.setImageResource(android.R.drawable.progress_indeterminate_horizontal);
		// The loader replaces the placeholder image once the thumbnail file exists. thumbnail is
		// added to playLayout before playIcon, so the play icon draws over it.
		new ImageLoader(context, thumbnail,position);
		ImageView playIcon = new ImageView(activity.getApplicationContext());
		// The larger padding, 95, 84, 127 and 84 px for shortSide 1060, shrinks the icon inside
		// the same 332 px square to about 110 x 164 px.
		playIcon.setPadding(shortSide*countI*9/10000,shortSide*countI*8/10000, shortSide*countI*12/10000, shortSide*countI*8/10000);
		// thumbnail, playIcon and playLayout share this one LayoutParams object, so changing it
		// changes all three.
		playIcon.setLayoutParams(playParams);

		playIcon.setImageResource(android.R.drawable.ic_media_play);
		RelativeLayout playLayout = new RelativeLayout(activity.getApplicationContext());

		playLayout.setLayoutParams(playParams);
		playLayout.addView(thumbnail);
		playLayout.addView(playIcon);
		// The label is added first, so it comes before the thumbnail square in the horizontal row.
		baseLO.addView(label);
		baseLO.addView(playLayout);
		return baseLO;
	}

}
