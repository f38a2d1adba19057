package com.pelrovan.list;

import android.content.Context;

/**
 * TODO(issue 8): the app list of list-type ads.
 */
public class AppList {
	Context context;

	public AppList(Context ctx){
		context = ctx;
	}

	public void set_identity(String s){
	}

	public void Display(){
	}
}
