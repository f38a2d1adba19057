package com.pelrovan.video_list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

/**
 * getView builds a complete new row on each call: text on one side, and the thumbnail under a play
 * icon on the other.
 */
public class VideoListAdapter extends ArrayAdapter{
	final MainActivity activity;
	Context context; 

	public VideoListAdapter(MainActivity a, Context ctx){
		// Positions run up to titles.size(). descriptions and thumbnails are indexed by the same
		// position, so they must hold at least as many entries.
		super(ctx,android.R.layout.simple_list_item_1,VideoStore.ids);
		activity = a;
		context=ctx;
	}

	@Override
	public int getCount() {
		return VideoStore.titles.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 20 px is taken off each side before the shorter one is chosen.
		int i = activity.getResources().getDisplayMetrics().widthPixels-20;
		int j = activity.getResources().getDisplayMetrics().heightPixels-20;
		// j becomes the shorter screen side
		if (i < j){
			j = i;
		}
		// The row is a third of the shorter side: 1080x1920 gives 1060/3 = 353 px.
		final int height = j/3;
		final int countI = 100;
		LinearLayout baseLO = new LinearLayout(context);
		baseLO.setOrientation(LinearLayout.HORIZONTAL);
		baseLO.setHorizontalGravity(Gravity.CENTER);
		baseLO.setVerticalGravity(Gravity.CENTER_VERTICAL);
		baseLO.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height));
		baseLO.setBackgroundColor(Color.parseColor("#ffffff"));
		final LayoutParams bottomImgParams = new LayoutParams(10,10);
		View L = new View(activity.getApplicationContext());
		bottomImgParams .addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomImgParams .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		L.setLayoutParams(bottomImgParams);
		LinearLayout baseRl = new LinearLayout(context);
		baseRl.setOrientation(LinearLayout.VERTICAL);
		baseRl.setVerticalGravity(Gravity.TOP);
		baseRl.setHorizontalGravity(Gravity.RIGHT);
		// Width is i minus the row height minus 2% of it, e.g. 1060-353-7 = 700 px.
		final LayoutParams baseRlParams = new RelativeLayout.LayoutParams(i-height-(height*2/100),height);
		baseRl.setPadding(0, height*1/100, 0, 0);
		baseRl.setLayoutParams(baseRlParams);
		baseRlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		baseRl.setBackgroundColor(Color.parseColor("#ffffff"));
		LayoutParams titleParams = new RelativeLayout.LayoutParams(i-height-(height*15/100),LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(activity.getApplicationContext());
		title.setGravity(Gravity.RIGHT);
		// Text sizes are percentages of j in pixels, converted to sp by density.
		title.setTextSize(j*5/100/activity.density);
		title.setTextColor(Color.parseColor("#333333"));
		title.setLayoutParams(titleParams);
		title.setSingleLine(false);

		LayoutParams descriptionParams = new RelativeLayout.LayoutParams(i-height-(height*15/100),LayoutParams.WRAP_CONTENT);
		TextView description = new TextView(activity.getApplicationContext());
		description.setGravity(Gravity.RIGHT);
		description.setTextSize(j*4/100/activity.density);
		description.setSingleLine(false);
		description.setLayoutParams(descriptionParams);
		description.setTextColor(Color.parseColor("#8c8c8c"));
		try{
			Typeface typeface =Typeface.createFromAsset(activity.getAssets(), "Font.ttf");
			title.setTypeface(typeface);
			description.setTypeface(typeface);
		}catch (Exception e){}
		RelativeLayout label = new RelativeLayout(context);
		label.setLayoutParams(new RelativeLayout.LayoutParams(i-height-(height*3/100),height));
		label.setBackgroundColor(Color.parseColor("#ffffff"));
		label.setPadding(height*5/100,height*3/100, height*2/100, height*3/100);
		title.setText((CharSequence) VideoStore.titles.get(position));
		String TempDes = (String) VideoStore.descriptions.get(position);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		// landscape rotations allow a longer description
		if (rotation == 1 || rotation == 3 )
		{
			// The cut keeps 210 characters in landscape and 100 otherwise, plus "...", so a
			// 250-character landscape text becomes 213.
			if(TempDes.length()>210)
				TempDes = TempDes.substring(0,210)+"...";
		}
		else
		{
			if(TempDes.length()>100)
				TempDes = TempDes.substring(0,100)+"...";
		}
		description.setText(TempDes);
		baseRl.addView(title);
		baseRl.addView(description);
		label.addView(baseRl);
		// With height 353 the thumbnail is 313-14 = 299 px wide and 104-14 = 90 px tall.
		LayoutParams snapShotParams = new RelativeLayout.LayoutParams((height*8/9-height*4/100),(height*8/27-height*4/100));
		snapShotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		snapShotParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		snapShotParams.setMargins(j*2/100, 0, 0, 0);
		ImageView img = new ImageView(context);
		img.setLayoutParams(snapShotParams);

		// j*countI*2/10000 is 2% of j: j = 1060 gives 21, so the square is 353-21 = 332 px.
		LayoutParams playParams = new RelativeLayout.LayoutParams(height-(j*countI*2/10000),height-(j*countI*2/10000));
		playParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		playParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ImageView pg = new ImageView(activity.getApplicationContext());
		pg.setPadding(j*countI*2/10000,j*countI*2/10000, j*countI*5/10000, j*countI*2/10000);
		pg.setLayoutParams(playParams);
		pg.setImageResource(android.R.drawable.progress_indeterminate_horizontal);
		// The loader replaces pg's image once the thumbnail file exists. pg is added to pr before
		// PB, so the play icon draws over it.
		ImageLoader imageLoader = new ImageLoader(context, pg,position);
		ImageView PB = new ImageView(activity.getApplicationContext());
		PB.setPadding(j*countI*9/10000,j*countI*8/10000, j*countI*12/10000, j*countI*8/10000);
		// pg, PB and pr share this one LayoutParams object, so changing it changes all three.
		PB.setLayoutParams(playParams);

		PB.setImageResource(android.R.drawable.ic_media_play);
		RelativeLayout pr = new RelativeLayout(activity.getApplicationContext());

		pr.setLayoutParams(playParams);
		pr.addView(pg);
		pr.addView(PB);
		baseLO.addView(label);
		baseLO.addView(pr);
		return baseLO;
	}

}
