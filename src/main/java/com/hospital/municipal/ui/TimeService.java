package com.hospital.municipal.ui;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every handled intent schedules a one-shot task that sets the login flag to false.
 */
public class TimeService extends IntentService {
	
	private static final String TAG = "TimeService";
	private Timer timer;
	private TimerTask task;

	public TimeService() {
		super("TimeService");
		// One Timer per service instance. Its tasks run on the Timer's own thread after
		// onHandleIntent has returned, and the task ends that thread once it has run.
		timer = new Timer();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.i(TAG, "service start");
		// 1000 * 60 = 60,000 ms, which is one minute.
		long delayTime = 1000 * 60;
		task = new TimerTask() {
			
			@Override
			public void run() {
				Logger.i(TAG, "service end");
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(Constants.PREF_LOGIN_TYPE,false);
				// commit writes to storage before returning.
				editor.commit();
				timer.cancel();
			}
		};
		timer.schedule(task, delayTime);
	}

}
