package com.hospital.municipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.result.RegisteringResult;
import com.hospital.municipal.ui.MainActivity;
import com.hospital.municipal.ui.ProfessorRegActivity;
import com.hospital.municipal.ui.UserLoginActivity;
import com.hospital.municipal.util.JsonUtils;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.ShowMessageDialog;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.hospital.HospitalServer;

/**
 * Runs the app's screens under Robolectric against the hospital server stand-in, which it starts
 * once on the address that the build gives the app (municipal.server.url).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	protected static HospitalServer server;

	private static int accounts;

	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws IOException {
		if (server == null) {
			server = HospitalServer.start(URI.create(Constants.SERVER_BASE_URL).getPort());
		}
		// the emulated device has no Android id of its own, which a phone always has
		Settings.Secure.putString(MainApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID,
				"5f3c2a9e7d10b4c6");
	}

	/**
	 * Closes the screens that the test started, as leaving the app does: their countdown timers
	 * stop then, instead of posting into the next test.
	 */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			screen.close();
		}
		screens.clear();
		// a patient chosen in one test's list would fill the next test's forms
		MainApplication.currentUser = null;
	}

	/** Starts the screen and hands back its controller, for tests that drive its life cycle. */
	protected static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller;
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return launch(screen, intent).get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, null);
	}

	/** Starts the screen that the given one asked for last, checking that it is the expected one. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return start(screen, nextStarted(from, screen));
	}

	protected static Intent nextStarted(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands the result of a finished screen to the screen that started it for one. */
	protected static void returnResult(Activity caller, Intent started, Activity finished) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Starts the screen that the given one asked for last, once the server has answered its requests. */
	protected static <T extends Activity> T followLoaded(Activity from, Class<T> screen) {
		T next = follow(from, screen);
		waitForServer();
		return next;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Each step {field, text, message}: submitting shows the message of the first field still wrong,
	 * then that field is mended with the text.
	 */
	protected static void submitMendingEachField(Activity form, int submit, Object[][] steps) {
		for (Object[] step : steps) {
			click(form, submit);
			assertEquals(text((Integer) step[2]), toast());
			type(form, (Integer) step[0], (String) step[1]);
		}
	}

	/** Row i of a list, as its adapter shows it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String shown(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String shown(Activity activity, int id) {
		return shown(activity.getWindow().getDecorView(), id);
	}

	/** The screen's calendar. */
	protected static CaldroidFragment calendar(FragmentActivity screen) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof CaldroidFragment) {
				return (CaldroidFragment) f;
			}
		}
		throw new AssertionError("no calendar");
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(int id) {
		return MainApplication.getContext().getString(id);
	}

	protected static boolean loggedIn() {
		return PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext())
				.getBoolean(Constants.PREF_LOGIN_TYPE, false);
	}

	/** The account id that the login stored. */
	protected static String loginId() {
		return PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext())
				.getString(Constants.PREF_LOGIN_ID, null);
	}

	/** Lets the main looper run the answers of the requests in flight until every waiting dialog is gone. */
	protected static void waitForServer() {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog instanceof ProgressHUD && dialog.isShowing()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	protected static void waitUntil(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("the app got no answer in time");
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A new phone number, and a card number made from it. */
	protected static String newPhone() {
		return String.format("139%08d", ++accounts);
	}

	protected static String cardOf(String phone) {
		return "1101011990" + phone.substring(3);
	}

	/** An account made on the server as the registration screen makes it, with password "pw123456". */
	protected static void createAccount(String phone) throws IOException {
		String ticket = post("User/getValidateCode", "Phone", phone).replaceAll(".*\"reCode\":\"([^\"]*)\".*", "$1");
		post("User/add", "Phone", phone, "CardNo", cardOf(phone), "SickName", "张" + phone.substring(9),
				"Password", "pw123456", "RePassword", "pw123456", "Code", server.codeFor(phone), "ReCode", ticket);
	}

	/** Logs in through the login screen, with a new account. Returns its phone number. */
	protected static String logIn() throws IOException {
		String phone = newPhone();
		createAccount(phone);
		logIn(phone, "pw123456");
		return phone;
	}

	protected static UserLoginActivity logIn(String phone, String password) {
		UserLoginActivity login = start(UserLoginActivity.class);
		type(login, R.id.activity_user_login_input_phone, phone);
		type(login, R.id.activity_user_login_input_password, password);
		click(login, R.id.activity_user_login_button_submit);
		waitForServer();
		return login;
	}

	/** Fills a booking form's patient rows with the account of the phone. */
	protected static void fill(Activity form, String phone) {
		type(form, R.id.view_registering_input_name, "张" + phone.substring(9));
		type(form, R.id.view_registering_input_no, cardOf(phone));
		type(form, R.id.view_registering_input_phone, phone);
	}

	protected static void submit(Activity form) {
		click(form, R.id.view_registering_button_registering);
		waitForServer();
	}

	/** Fills the booking form with the account of the phone, submits it and sees the booked dialog. */
	protected static void bookThroughForm(ProfessorRegActivity form, String phone) {
		fill(form, phone);
		submit(form);
		shadowOf(Looper.getMainLooper()).idle();
		ShowMessageDialog booked = null;
		for (Fragment f : form.getSupportFragmentManager().getFragments()) {
			if (f instanceof ShowMessageDialog) {
				booked = (ShowMessageDialog) f;
			}
		}
		assertNotNull("not booked: " + toast(), booked);
		assertTrue(booked.getDialog().isShowing());
	}

	/** Taps a button of the dialog shown last. */
	protected static void confirm(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	/** Cancels the booking on the server, as the app's cancel does from this device. */
	protected static void cancel(String booking) throws IOException {
		post("BackNo", "Id", booking, "IMEI", StringUtils.getIMEI(MainApplication.getContext()));
	}

	/** A booking sent straight to the stand-in, for the logged-in account and a new patient. */
	protected static RegisteringResult bookDirectly(String yy, String depart, String doctor, String day, String begin,
			String end) throws IOException {
		return ask(RegisteringResult.class, "YyNo", "Yy", yy, "UserId", loginId(), "DepartId", depart, "DoctorId", doctor,
				"SeeDoctorDate", day, "BeginTime", begin, "EndTime", end, "CardNo", cardOf(newPhone()));
	}

	/** The main screen, opened on its mine tab. */
	protected static MainActivity mineTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.view_tabbar_layout_mine);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The stand-in's answer, read into the app's result class as the app reads it. */
	protected static <T> T ask(Class<T> type, String path, String... params) throws IOException {
		return JsonUtils.toObject(post(path, params), type);
	}

	/** A form post to the server stand-in, as the app sends them; answers its JSON. */
	protected static String post(String path, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(Constants.SERVER_BASE_URL + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").next();
		}
	}
}
