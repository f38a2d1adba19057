/*
 * Detects which app-store apps are installed through the package manager and adapts market links
 * for them. Markets sets the context field and lists the installed stores. The isXInstalled
 * helpers and CheckForSpeicalMarket reuse that context, so Markets must run first on the same
 * instance.
 */
package com.valdenix.bolekololek;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Marketz {
	Context context;

	public static String PLAY_STORE_PN = "com.android.vending";
	public static String CAFFE_BAZZAR_PN = "com.farsitel.bazaar";
	public static String MYKET_PN = "ir.mservices.market";
	public static String CANDO_PN = "com.ada.market";
	public static String IRAN_APPS_PN = "ir.tgbs.android.iranapp";
	public static String PLAY_STORE = "PLAY_STORE";
	public static String CAFFE_BAZZAR = "CAFFE_BAZZAR";
	public static String MYKET = "MYKET";
	public static String CANDO = "CANDO";
	public static String IRAN_APPS = "IRAN_APPS";
	public static String PLAY_STORE_SW = "google";
	public static String PLAY_STORE_RW = "market";
	public static String CAFFE_BAZZAR_SW = "bazaar";
	public static String MYKET_SW = "myket";
	public static String CANDO_SW = "cando";
	String separatore = ",";

	/**
	 * Example: with Play Store and Myket installed the result is "PLAY_STORE,MYKET,". IRAN_APPS is
	 * appended with no separator, and nothing installed gives an empty string.
	 */
	public String Markets(Context con) {
		this.context = con;
		String res = "";

		if (isInstalled(PLAY_STORE_PN)) {
			res += PLAY_STORE + separatore;
		}

		if (isInstalled(CAFFE_BAZZAR_PN)) {
			res += CAFFE_BAZZAR + separatore;
		}
		if (isInstalled(CANDO_PN)) {
			res += CANDO + separatore;
		}
		if (isInstalled(MYKET_PN)) {
			res += MYKET + separatore;
		}
		if (isInstalled(IRAN_APPS_PN)) {
			res += IRAN_APPS;
		}

		return res;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
	 * to false.
	 */
	private Boolean isInstalled(String Packagename) {
		PackageManager packageManager = context.getPackageManager();

		try {
			packageManager.getPackageInfo(Packagename,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	public Boolean isCafeBazzarInstalled() {
		return isInstalled(CAFFE_BAZZAR_PN);
	}

	public Boolean isMyketInstalled() {
		return isInstalled(MYKET_PN);
	}

	public Boolean isAppStoreInstalled() {
		return isInstalled(PLAY_STORE_PN);
	}
	
	public Boolean isCandoInstalled() {
		return isInstalled(CANDO_PN);
	}

	public String CheckForSpeicalMarket(Intent[] intent, String intent_string) {
		if (intent_string.startsWith(PLAY_STORE_SW)) {
			if (isAppStoreInstalled()) {
				intent[0].setPackage(PLAY_STORE_PN);
			}
			String s = intent_string.substring(PLAY_STORE_SW.length());
			intent_string = PLAY_STORE_RW + s;
		}

		else if (intent_string.startsWith(CAFFE_BAZZAR_SW)) {
			if (isCafeBazzarInstalled()) {
				intent[0].setPackage(CAFFE_BAZZAR_PN);
			}
		}

		else if (intent_string.startsWith(MYKET_SW)) {
			if (isMyketInstalled()) {
				intent[0].setPackage(MYKET_PN);
			}
		}
		else if (intent_string.startsWith(CANDO_SW)) {
			if (isCandoInstalled()) {
				intent[0].setPackage(CANDO_PN);
			}
		}

		return intent_string;
	}

}
