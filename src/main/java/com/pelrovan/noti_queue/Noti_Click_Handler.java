/*
 * Handles clicks on notification ads, and dismissal of the download-progress notification, as an
 * IntentService. onHandleIntent copies the extras into fields and posts a ToastRunnable to the
 * main thread. It records a click through AdCounter unless the type is cancel_download or
 * SEND_CLICK is false, and it sends an AdClickTask when the device is connected. It then opens a
 * view URI, dialer, SMS composer, email chooser, edit intent or the host app, or starts or cancels
 * a download according to intent_type. The download path uses send_new_noti and
 * ApkDownloadProgressTask when the notification layout exists, or ApkDownloadTask otherwise;
 * cancellation sets the static cancel flag and reports code "1" through AdInfoTask.
 */
package com.pelrovan.noti_queue;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelrovan.com.pelrovan.gen.AdClickTask;
import com.pelrovan.com.pelrovan.gen.AdCounter;
import com.valdenix.bolekololek.Marketz;
import com.pelrovan.com.pelrovan.gen.ConnectionChecker;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;

public class Noti_Click_Handler extends IntentService{

	String title;
	String img_url;
	String intent_s;
	String packagename;
	String ad_code;
	String intent_type;
	String defualt_text;
	String smallIcon_name;
	String toast;
	String isSticky;
	
	Context context;
	Notification notification;
	NotificationManager mNotificationManager;
	int NOTIFICATION_ID,progressBar_id,layout_id,image_id,title_id,message_id,smallIcon;
	RemoteViews contentView;
	
	static long apk_size=0;
	/**
	 * Public and static, so it can be read without a reference to the handler instance that
	 * started the download; it is null until terminate sets it.
	 */
	public static Boolean cancel;
	/**
	 * Tells install_result whether a progress notification was posted under NOTIFICATION_ID and
	 * must be cancelled.
	 */
	Boolean download_showing_progressBar=false;
	float textsize=20;
	
	private boolean mRun=false;
	ApkDownloadTask apkDownloadTask;
	ApkDownloadProgressTask progressTask;
	Marketz markets;
	/**
	 * Defaults to true; a caller can pass false in the SEND_CLICK extra to skip recording the
	 * click.
	 */
	Boolean SEND_CLICK = true;

	public Noti_Click_Handler(){
		super("Noti_Click_Handler");
	}
	
	
	/**
	 * The download URL is intent_s, passed as the task's single parameter.
	 */
	private void download_in_background() {
		
		apkDownloadTask = new ApkDownloadTask(this);
		apkDownloadTask.setContext(this);
		String url[] = {intent_s};
		if(Build.VERSION.SDK_INT >= 11)
			apkDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		else
			apkDownloadTask.execute(url);
		
	}

	private void startDL_Install() {
		// getIdentifier returns 0 when the app has no such resource, so the presence of the
		// noti_download_click layout chooses between the progress notification and a plain
		// background download.
		int id = context.getResources().getIdentifier("noti_download_click","layout",context.getPackageName());
		if(id!=0){
			download_showing_progressBar=true;
			send_new_noti();
		}
		else{
			download_showing_progressBar=false;
			download_in_background();
		}
	}
	
	private void terminate() {
		try{
			// The flag is set before the result is reported, so the report already reflects the
			// cancellation.
			cancel = true;
			install_result("1");
		}catch(Exception cancell){
			Log.d("cancel", cancell+"");
		}
		
	}
	
	/**
	 * Maps the TelephonyManager network type to a label, e.g. NETWORK_TYPE_LTE gives "LTE"; types
	 * not listed, such as newer ones, give "".
	 */
	public String get_network(Context context){

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = manager.getNetworkType();
		String name = "";
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			name = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			name = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			name = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			name = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			name = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			name = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			name = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			name = "EVDO rev. 0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			name = "EVDO rev. A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			name = "EVDO rev. B";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			name = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			name = "iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			name = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			name = "eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			name = "Unknown";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			name = "HSPA+";
			break;	

		default:
			name = "";
			break;
		}

		return name;
	}
	void install_result(String code){
		Log.d("install_res", " code = "+code);
		if(download_showing_progressBar){
			try{
				mNotificationManager.cancel(NOTIFICATION_ID);
			}catch(Exception cancellll){}
		}
		// The result code is sent as the AdInfoTask's single parameter, with this service and the
		// application context passed in.
		AdInfoTask ainfoTask = new AdInfoTask(this,getApplicationContext());

		String ad_info_param[] = {code};

		if(Build.VERSION.SDK_INT >= 11)
			ainfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ad_info_param);
		else
			ainfoTask.execute(ad_info_param);
		
	}

	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent, which is how
	 * false is produced; it needs the context field already set.
	 */
	public boolean isAppInstalled(String packageName) {
		PackageManager pm =context.getPackageManager();
		boolean installed = false;
		try {
			pm.getApplicationInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	@Override
	protected void onHandleIntent(Intent arg0) {
		// Set first because isAppInstalled and send_new_noti read the context field.
		context = this;
		
		ad_code 		= arg0.getStringExtra("ad_code");
		intent_type 	= arg0.getStringExtra("intent_type");
		intent_s 	 	= arg0.getStringExtra("intent");
		defualt_text 	= arg0.getStringExtra("defualt_text");
		isSticky = arg0.getStringExtra("isSticky");
		img_url  = arg0.getStringExtra("img_url");
		smallIcon_name =  arg0.getStringExtra("smallIcon_name");
		title  = arg0.getStringExtra("title");
		
		packagename	= arg0.getStringExtra("packagename");
		toast      = arg0.getStringExtra("toast");
		
		try{
			// getBooleanExtra returns the default true when the extra is absent.
			SEND_CLICK = arg0.getBooleanExtra("SEND_CLICK", true);
		}catch(Exception n){
			SEND_CLICK = true;
		}
		// Set up before dispatch because the view branch passes its URI through markets.
		markets = new Marketz();
		markets.Markets(getApplicationContext());

		// Posted to the main Looper so it runs on the UI thread rather than on this service's
		// worker thread.
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(this));
		
		AdCounter counterManager = new AdCounter(getApplicationContext());

		// The constant is compared first, so a null intent_type does not throw here; it does throw
		// at the dispatch below, where the catch swallows it and no action runs.
		if(!"cancel_download".equals(intent_type) && SEND_CLICK)
			counterManager.recordClick(ad_code);

		ConnectionChecker cck = new ConnectionChecker();
		if( cck.isConnected(this)) {
			AdClickTask clickTask = new AdClickTask(this);
			clickTask.isClick=true;
			if(Build.VERSION.SDK_INT >= 11)
				clickTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				clickTask.execute();
		}

		try{
			if(intent_type.equals("view")){
				// Passed as a one-element array, so whatever Intent sits in slot 0 after
				// CheckForSpeicalMarket returns is the one started.
				Intent[] viewIntent = {new Intent(Intent.ACTION_VIEW)};
				viewIntent[0].setData(Uri.parse(markets.CheckForSpeicalMarket(viewIntent, intent_s)));

				if(!intent_s.equals("")){
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK.
					viewIntent[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(viewIntent[0]);
				}
			}

			else if(intent_type.equals("call")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("tel:" + intent_s));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);	
			}

			else if(intent_type.equals("sms")){
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setType("vnd.android-dir/mms-sms");
				sendIntent.putExtra("address", intent_s);
				sendIntent.putExtra("sms_body", defualt_text);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(sendIntent);
			}	

			else if(intent_type.equals("email")){
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("text/html");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { intent_s});
				try{
					// default text holds subject, then DeviceInfo.SEPARATOR (read as a regular
					// expression), then body; with fewer than two parts the index error leaves
					// both empty.
					String[] parts = defualt_text.split(DeviceInfo.SEPARATOR);

					email.putExtra(android.content.Intent.EXTRA_SUBJECT, parts[0]);
					email.putExtra(android.content.Intent.EXTRA_TEXT, parts[1]);
				}
				catch(Exception ex){
					email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					email.putExtra(android.content.Intent.EXTRA_TEXT, "");
				}
				email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent emailChooser = Intent.createChooser(email, "Send Email");
				emailChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(emailChooser);
			}
			else if (intent_type.equals("edit")) {
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setData(Uri.parse(intent_s));	
				
				if(!intent_s.equals("")){
					// The text after the last "=" is taken as a package name, e.g.
					// "...?id=com.example.app" gives "com.example.app"; the edit intent starts
					// only when that package is not installed.
					if (!isAppInstalled(intent_s.substring(intent_s.lastIndexOf("=") + 1)) ){
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(intent);
					}
				}
			}
			else if (intent_type.equals("app")) {
				String packageName = getPackageName();
				// getLaunchIntentForPackage can return null, and then startActivity throws into
				// the swallowing catch.
				Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
				getApplicationContext().startActivity(intent);
			}	
			else if(intent_type.equals("download_install")) {
			   startDL_Install();
			}
			else if(intent_type.equals("cancel_download")){
				terminate();
			}

		}catch(Exception e){
		}
	}

	/**
	 * Posts a custom progress notification for the download, then starts ApkDownloadProgressTask
	 * with the same URL. The task is started even when building the notification fails, so the
	 * download still runs without it.
	 */
	void send_new_noti(){
		Log.d("testGir", "0");
		progressTask = new ApkDownloadProgressTask(this);
		progressTask.setContext(this);

		String url[] = {intent_s};

		// without its image (missing or unreadable) the progress notification still shows
		Bitmap big_icon = null;
		try{
			Log.d("testGir", "2");
			String dir = context.getFilesDir()+ DeviceInfo.NOTI_AD_DIR + "/";
			// Only the last segment of img_url is used, looked up under NOTI_AD_DIR in the files
			// directory; decodeFile returns null when the file is missing or cannot be decoded.
			String imageName = img_url.substring(img_url.lastIndexOf('/')+1, img_url.length());
			String filePath = dir + imageName;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			big_icon = BitmapFactory.decodeFile(filePath, options);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		try{
			// A drawable name that is not found yields 0 as the small icon id.
			smallIcon  =  context.getResources().getIdentifier(smallIcon_name, "drawable", context.getPackageName());
			layout_id   =  context.getResources().getIdentifier("noti_download_click","layout",context.getPackageName());
			image_id 	= context.getResources().getIdentifier("noti_image", "id",context.getPackageName());
			title_id 	= context.getResources().getIdentifier("noti_title", "id",context.getPackageName());
			message_id 	= context.getResources().getIdentifier("noti_message", "id",context.getPackageName());
			progressBar_id  =  context.getResources().getIdentifier("download_progress","id",context.getPackageName());
			// A fixed id means a new download replaces the previous progress notification, and
			// install_result cancels it by the same id.
			NOTIFICATION_ID = 1;
			mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			long when = System.currentTimeMillis();
			notification = new Notification(smallIcon,title, when);	

			contentView = new RemoteViews(context.getPackageName(),layout_id);
			contentView.setImageViewBitmap(image_id, big_icon);
			contentView.setTextViewText(title_id, title);
			Log.d("testGir", "3");
			contentView.setTextViewText(message_id, "دانلود به زودی آغاز می شود");
			// Starts the bar at 0 of 100 in determinate mode.
			contentView.setProgressBar(progressBar_id, 100, 0, false);

			notification.contentView = contentView;
			
			Intent cancelDownload  = new Intent(this,  Noti_Click_Handler.class);
		   	// This Intent carries only the type and a toast, so its handling skips the click
		   	// record and goes straight to terminate.
		   	cancelDownload.putExtra("intent_type", "cancel_download");
		    cancelDownload.putExtra("toast","دانلود لغو شد");
		   
		   	// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so the
		   	// current extras are the ones delivered.
		   	PendingIntent contentIntent = PendingIntent.getService(context, 0, cancelDownload, PendingIntent.FLAG_CANCEL_CURRENT);
		   
		    // As the delete intent, it fires when the user dismisses the notification, which
		    // cancels the download.
		    notification.deleteIntent = contentIntent;
		    
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
	
			// Falls back to the service's own system-service lookup if the context lookup returned
			// null.
			if(mNotificationManager == null)
				mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Log.d("testGir", "4");
			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}
		catch(Exception e){
			Log.d("testGir", "e1 : " +e);
			Log.d("error","errrrrrorrrrrr");
		}

		Log.d("testGir", "1");
		// From API 11 the thread-pool executor runs the task in parallel rather than on the serial
		// default executor.
		if(Build.VERSION.SDK_INT >= 11)
			progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		else
			progressTask.execute(url);

	}
}
