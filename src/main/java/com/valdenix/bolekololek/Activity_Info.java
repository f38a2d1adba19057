/*
 * Sets info_version to the version string resource, with the version name from AppVersionInfo
 * formatted into it.
 */
package com.valdenix.bolekololek;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrovan.com.pelrovan.gen.AppVersionInfo;

/**
 * Shows the app's name and version.
 */
public class Activity_Info extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		TextView version = (TextView) findViewById(R.id.info_version);
		version.setText(getString(R.string.version,
				AppVersionInfo.getVersionName(this)));
	}
}
