/*
 * Shows the video list, or a fixed message when VideoStore has no titles. onCreate reads the
 * identity and Offline_List extras and builds the whole view tree in code, with sizes scaled from
 * the shorter screen side. It attaches a VideoListAdapter only in online mode. A row tap goes
 * through ItemClickListener to start_Online_intent and loadnewLayout, which start VideoActivity
 * with the row index. A tap on the message goes to PlayClickListener, which clears and reloads the
 * data and launches this activity again with Offline_List false.
 */
package com.pelrovan.video_list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valdenix.bolekololek.Marketz;
import com.pelrovan.video_list.util.AppConfig;

import java.util.ArrayList;

public class MainActivity extends Activity{

	VideoListAdapter adapter;
	String identity = "";
	String View_Click = "View";
	/**
	 * Static, and read by VideoListAdapter to turn pixel sizes into sp; it is 1 until onCreate
	 * sets it.
	 */
	static float density = 1;
	/**
	 * While true, no adapter is attached, and both row taps and goToVisitsaz do nothing.
	 */
	Boolean Offline_List=true;
	/**
	 * Filled in onCreate with one false entry for each VideoStore id.
	 */
	ArrayList cancel = new ArrayList();
	Marketz markets;
	private boolean checkWriteExternalPermission(){
	    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	    int res = this.getApplicationContext().checkCallingOrSelfPermission(permission);
	    return (res == PackageManager.PERMISSION_GRANTED);
	}
	/**
	 * Opens AppConfig.logoUrl with ACTION_VIEW, but only in online mode and when
	 * VideoStore.hasLogo is true; otherwise the call has no effect.
	 */
	final void goToVisitsaz() { 
		if(Offline_List==false){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(AppConfig.logoUrl));
			if(VideoStore.hasLogo==true){
				startActivity(intent);
			}
		}
	}   

	private void sendOnlineclickmessage(int index) {
	}
	private void sendOnlinedisplayallmessage() {
	}

	/**
	 * ItemClickListener calls this with the position of the tapped row.
	 */
	final void start_Online_intent(int index) { 
		loadnewLayout(index);
	}   
	/**
	 * Maps the network type to a label. NETWORK_TYPE_UNKNOWN gives "Unknown", and any type not
	 * listed gives an empty string.
	 */
	public String get_network(Context context){	 
		TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		int            networktype   = telephonyManager.getNetworkType();
		String         string        = "";
		switch (networktype)
		{
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			string = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			string = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			string = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			string = "eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			string = "EVDO rev. 0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			string = "EVDO rev. A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			string = "EVDO rev. B";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			string = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			string = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			string = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			string = "HSPA+";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			string = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			string = "iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			string = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			string = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			string = "Unknown";
			break;
		default:
			break;
		}
		return string;
	}	
	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
	 * that exception becomes false.
	 */
	public boolean isAppInstalled(String packageName) {
	    try 
	    {
	        getPackageManager().getApplicationInfo(packageName, 0);
	        return true;
	    }
	    catch (PackageManager.NameNotFoundException e) 
	    {
	        return false;
	    }
	}
	/**
	 * VideoActivity reads this extra with a default of 0 and uses it to pick the URL from
	 * VideoStore.fullUrls.
	 */
	void loadnewLayout(int index){
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("index", index);
		startActivity(intent);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is called at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		density = this.getResources().getDisplayMetrics().density;
		markets = new Marketz();
		markets.Markets(getApplicationContext());
		identity= getIntent().getStringExtra("identity");
		// The default is true, so a launch without this extra gives an offline screen with no
		// adapter.
		Offline_List=getIntent().getBooleanExtra("Offline_List",true);
		int shortSide = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;
		// use the shorter screen side
		if (height<shortSide){
			shortSide=height;
		}
		LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The logo title is a fixed 30 px tall and is pinned to the bottom with a 20 px left
		// margin.
		LayoutParams logoTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,30);
		logoTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoTitleParams.setMargins(20, 0, 0, 0);

		TextView logoTitle = new TextView(getApplicationContext());
		logoTitle.setLayoutParams(logoTitleParams);
		logoTitle.setText(AppConfig.logoTitle);
		logoTitle.setTextColor(Color.parseColor("#b2cb3b"));

		RelativeLayout mainRL = new RelativeLayout(this);
		LinearLayout listLayout = new LinearLayout(this);
		ListView video_List = new ListView(this);
		video_List.setLayoutParams(listParams);
		listLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
		listLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		mainRL.setBackgroundColor(Color.parseColor("#e5e5e5"));
		mainRL.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		video_List.setBackgroundColor(Color.parseColor("#e5e5e5"));
		video_List.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
		// The gap between rows is 4% of the shorter side; for example 1080 px gives 43 px.
		video_List.setDividerHeight(shortSide*4/100);
		LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		listLayout.setGravity(Gravity.CENTER);
		// The side padding matches the divider at 4% of the short side, while top and bottom are a
		// fixed 10 and 30 px.
		listLayout.setPadding(shortSide*4/100, 10, shortSide*4/100, 30);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL );
		listLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		listLayout.setLayoutParams(listLayoutParams);
		// Reads the theme's default list selector from listViewStyle; recycle is called after
		// getDrawable has taken the drawable.
		TypedArray styledAttributes = obtainStyledAttributes(null, new int[] {android.R.attr.listSelector}, android.R.attr.listViewStyle, 0);
		Drawable selector = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
		video_List.setSelector(selector);		

		TextView message = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		message.setGravity(Gravity.CENTER);
		messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		message.setTextColor(Color.parseColor("#333333"));
		// Text size is 6% of the short side in pixels divided by density: 1080 px at density 3
		// gives 64 px, so 21.33 sp.
		message.setTextSize(shortSide*6/100/density);
		message.setText("ارتباط با سرور میسر نشد. لطفا اینترنت دستگاه را بررسی نمایید");
		// If Font.ttf cannot be loaded, the exception is ignored and the default typeface stays.
		try{
			Typeface typeface =Typeface.createFromAsset(this.getAssets(), "Font.ttf");
		    message.setTypeface(typeface);
		}catch(Exception e){}
		message.setLayoutParams(messageParams);

		logoTitle.setOnClickListener(new ViewClickListener(this));
		// Tapping the message goes to PlayClickListener, which reloads VideoStore and launches the
		// list again.
		message.setOnClickListener(new PlayClickListener(this));
		for(int k=0;k<VideoStore.ids.size();k++){
			cancel.add(false);
		}
		// With no titles only the message is attached; the list and logoTitle are not.
		if(VideoStore.titles.size()==0){
			mainRL.addView(message,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		else {
			listLayout.addView(video_List,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			mainRL.addView(listLayout);
			mainRL.addView(logoTitle);
		}
		// In offline mode the ListView gets no adapter, so even with titles it shows no rows.
		if(Offline_List==false){
			adapter=new VideoListAdapter(this,this);
			video_List.setAdapter(adapter);
		}
		// The listener is installed in both modes and checks Offline_List on each tap.
		video_List.setOnItemClickListener(new ItemClickListener(this));
		setContentView(mainRL);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}



}
