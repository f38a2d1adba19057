/*
 * Activity that only displays the noti_act layout and has no other behaviour.
 */
package com.valdenix.bolekololek;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noti_act);
	}
}
