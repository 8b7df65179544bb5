package com.hospital.municipal;

import android.app.Application;
import android.content.Context;

import com.hospital.municipal.model.User;

/**
 * The app's Application. It keeps the application context for the http layer, and the patient
 * chosen in the patient list, which the booking form prefills.
 */
public class MainApplication extends Application {

	private static Context context;

	public static User currentUser;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
