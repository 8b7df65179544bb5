/*
 * Stand-in for the Umeng app-update service's agent, which is not served here. It is compiled with
 * the app; update only logs that no update is offered: it asks no server and downloads nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	public static void update(Context context) {
		Log.i(TAG, "update check: no update is offered (stand-in)");
	}
}
