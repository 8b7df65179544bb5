/*
 * Robolectric screen tests of the account flows: home tabs and tiles, registration with an SMS
 * code, login, forgotten password, logout, exit on a double back press and the timed expiry of a
 * login. Each test clicks and types on the screens, waits for the server's answers, then checks
 * toasts, started intents, activity results and the stored login. Accounts made with createAccount
 * log in with the password pw123456.
 */
package com.hospital.municipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.hospital.municipal.ui.MainActivity;
import com.hospital.municipal.ui.MineUserListActivity;
import com.hospital.municipal.ui.TimeService;
import com.hospital.municipal.ui.UserForgetActivity;
import com.hospital.municipal.ui.UserLoginActivity;
import com.hospital.municipal.ui.UserRegisterActivity;
import com.hospital.municipal.ui.DoctorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/** Tabs, login, register, forgotten password, logout and the login's expiry. */
public class AccountTest extends ScreenTestBase {

	/**
	 * Login hands over to register, which is started here with that same intent so its result can
	 * later be fed back to login. Asking for a code shows the sent message and then disables the
	 * code button with a retry countdown label. A full form finishes register with the new login
	 * id, and login, given that result, stores the login and finishes with RESULT_OK.
	 */
	@Test
	public void registeringWithTheSmsCodeLogsTheNewUserIn() {
		UserLoginActivity login = start(UserLoginActivity.class);
		click(login, R.id.activity_user_login_text_register);
		Intent registerIntent = nextStarted(login, UserRegisterActivity.class);
		final UserRegisterActivity register = start(UserRegisterActivity.class, registerIntent);
		String phone = newPhone();
		type(register, R.id.activity_user_register_input_phone, phone);
		click(register, R.id.activity_user_register_button_code);
		waitForServer();
		assertEquals(text(R.string.message_send), toast());
		final Button code = register.findViewById(R.id.activity_user_register_button_code);
		// Polled rather than checked once, because the button is disabled only some time after the
		// send answer is handled.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !code.isEnabled();
			}
		});
		assertTrue(code.getText().toString().startsWith(text(R.string.retry_code)));

		type(register, R.id.activity_user_register_input_name, "王小明");
		type(register, R.id.activity_user_register_input_no, cardOf(phone));
		type(register, R.id.activity_user_register_input_password, "secret1");
		type(register, R.id.activity_user_register_input_password_confirm, "secret1");
		// The code the server issued for this phone, so the submit passes the server's check.
		type(register, R.id.activity_user_register_input_code, server.codeFor(phone));
		click(register, R.id.activity_user_register_button_submit);
		waitForServer();
		assertTrue(register.isFinishing());
		String id = shadowOf(register).getResultIntent().getStringExtra(UserLoginActivity.ACTION_REG_TO_LOGIN_ID);
		assertNotNull(id);

		returnResult(login, registerIntent, register);
		assertTrue(loggedIn());
		assertEquals(id, loginId());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	/**
	 * All form checks run before any request is made. They follow the rows' order: each row pairs
	 * a field and a value with a message, name first and SMS code last. Only then is a code sent,
	 * and the server refuses a wrong code: its message is shown and the screen stays open.
	 */
	@Test
	public void registerChecksEachFieldAndTheServerChecksTheCode() {
		UserRegisterActivity register = start(UserRegisterActivity.class);
		String phone = newPhone();
		Object[][] steps = {
				{R.id.activity_user_register_input_name, "王小明", R.string.user_register_name_tip},
				{R.id.activity_user_register_input_no, "12345", R.string.user_register_no_tip},
				{R.id.activity_user_register_input_no, cardOf(phone), R.string.user_register_no_error_tip},
				{R.id.activity_user_register_input_phone, "2345", R.string.user_register_phone_tip},
				{R.id.activity_user_register_input_phone, phone, R.string.phone_error},
				{R.id.activity_user_register_input_password, "secret1", R.string.user_register_password_tip},
				{R.id.activity_user_register_input_password_confirm, "secret1", R.string.user_register_password_confirm_tip},
				{R.id.activity_user_register_input_code, "000000", R.string.user_register_code_tip},
		};
		submitMendingEachField(register, R.id.activity_user_register_button_submit, steps);
		// A request would show the waiting dialog, so no dialog at all proves that no faulty form
		// reached the server.
		assertNull(ShadowDialog.getLatestDialog());
		click(register, R.id.activity_user_register_button_code);
		waitForServer();
		// Traced: if the issued code is 000000 the form gets 111111, and otherwise 000000, so the
		// typed code always differs from the issued one.
		type(register, R.id.activity_user_register_input_code, "000000".equals(server.codeFor(phone)) ? "111111" : "000000");
		click(register, R.id.activity_user_register_button_submit);
		waitForServer();
		assertFalse(register.isFinishing());
		assertEquals("验证码错误", toast());
	}

	/**
	 * An empty phone, a malformed phone and an empty password are each caught on the device, in
	 * that order, with no dialog shown. A wrong password goes to the server, whose message is
	 * shown and no login is stored. The right password logs in and sets RESULT_OK.
	 */
	@Test
	public void loginChecksTheFormThenTheServerStoresTheLogin() throws Exception {
		String phone = newPhone();
		createAccount(phone);
		UserLoginActivity login = start(UserLoginActivity.class);
		click(login, R.id.activity_user_login_button_submit);
		assertEquals(text(R.string.please_phone_null), toast());
		type(login, R.id.activity_user_login_input_phone, "1234567");
		click(login, R.id.activity_user_login_button_submit);
		assertEquals(text(R.string.phone_no_error), toast());
		type(login, R.id.activity_user_login_input_phone, phone);
		click(login, R.id.activity_user_login_button_submit);
		assertEquals(text(R.string.please_password_null), toast());
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.activity_user_login_input_password, "wrong-password");
		click(login, R.id.activity_user_login_button_submit);
		waitForServer();
		assertEquals("密码错误", toast());
		assertFalse(loggedIn());

		login = logIn(phone, "pw123456");
		assertEquals(text(R.string.login_success), toast());
		assertTrue(loggedIn());
		assertNotNull(loginId());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	/**
	 * A malformed card number is refused on the device before any code is sent. Once the code is
	 * sent, the server accepts only the account's own card, and afterwards only the new password
	 * logs in.
	 */
	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String phone = newPhone();
		createAccount(phone);
		UserForgetActivity forget = start(UserForgetActivity.class);
		type(forget, R.id.activity_user_forget_input_phone, phone);
		type(forget, R.id.activity_user_forget_input_no, "12345");
		click(forget, R.id.activity_user_forget_button_submit);
		assertEquals(text(R.string.user_register_no_error_tip), toast());
		click(forget, R.id.activity_user_forget_button_code);
		waitForServer();
		assertEquals(text(R.string.message_send), toast());
		type(forget, R.id.activity_user_forget_input_password, "newpass1");
		type(forget, R.id.activity_user_forget_input_password_confirm, "newpass1");
		type(forget, R.id.activity_user_forget_input_code, server.codeFor(phone));
		// a card number of another person is refused
		type(forget, R.id.activity_user_forget_input_no, cardOf(newPhone()));
		click(forget, R.id.activity_user_forget_button_submit);
		waitForServer();
		assertFalse(forget.isFinishing());
		type(forget, R.id.activity_user_forget_input_no, cardOf(phone));
		click(forget, R.id.activity_user_forget_button_submit);
		waitForServer();
		assertEquals(text(R.string.change_password_success), toast());
		assertTrue(forget.isFinishing());

		logIn(phone, "pw123456");
		assertFalse(loggedIn());
		logIn(phone, "newpass1");
		assertTrue(loggedIn());
	}

	/**
	 * The message tab hides the home tiles. When logged out, both the professor tile and the mine
	 * tab open login. Once login's result comes back, main shows the mine tab and the tile opens
	 * DoctorActivity instead.
	 */
	@Test
	public void mineTabNeedsLoginAndOtherScreensReopenTheChosenTab() throws Exception {
		ActivityController<MainActivity> controller = launch(MainActivity.class, null);
		MainActivity main = controller.get();
		assertTrue(main.findViewById(R.id.activity_main_layout_time).isShown());
		click(main, R.id.view_tabbar_layout_message);
		// Fragment transactions run on the main looper, so it is idled before the test checks what
		// is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.findViewById(R.id.activity_main_layout_time).isShown());

		// logged out, the mine tab and the tiles that need login open the login screen
		click(main, R.id.activity_main_professor);
		nextStarted(main, UserLoginActivity.class);
		click(main, R.id.view_tabbar_layout_mine);
		Intent loginIntent = nextStarted(main, UserLoginActivity.class);
		returnResult(main, loginIntent, logIn(newPhoneWithAccount(), "pw123456"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.fragment_mine_layout_about).isShown());
		click(main, R.id.activity_main_professor);
		nextStarted(main, DoctorActivity.class);

		// the tab bar of another screen reopens this one on the chosen tab
		MineUserListActivity users = start(MineUserListActivity.class);
		waitForServer();
		// The other screen finishes itself and leaves an intent for main.
		click(users, R.id.view_tabbar_layout_home);
		Intent home = shadowOf(users).getNextStartedActivity();
		assertTrue(users.isFinishing());
		// Hands that intent to the running main through onNewIntent instead of starting a new
		// instance.
		controller.newIntent(home);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.activity_main_layout_time).isShown());
		assertFalse(main.findViewById(R.id.fragment_mine_layout_about).isShown());

		// recreated after a rotation, the screen keeps one fragment for each tab and switches them
		main = controller.recreate().get();
		// A count above three would mean the recreated screen added its tab fragments again beside
		// the restored ones.
		assertEquals(3, main.getSupportFragmentManager().getFragments().size());
		click(main, R.id.view_tabbar_layout_message);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.findViewById(R.id.activity_main_layout_time).isShown());
	}

	/**
	 * A new phone with an account made for it, for tests that only need a working login.
	 */
	private static String newPhoneWithAccount() throws Exception {
		String phone = newPhone();
		createAccount(phone);
		return phone;
	}

	/**
	 * The first back press only shows the exit tip. The second one, right after it, finishes main
	 * and ends the process, so the test has to catch that exit.
	 */
	@Test
	public void secondBackWithinTwoSecondsExits() {
		MainActivity main = start(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(text(R.string.app_exit_tips), toast());
		assertFalse(main.isFinishing());
		// System.exit would stop the test JVM, so for the second press only, a security manager
		// that throws on exit is installed.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(back);
		} catch (SecurityException expected) {
			// MainActivity exits the process after finishing
		} finally {
			// Put back in finally, so the old manager returns even if the press throws something
			// else.
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
	}

	/**
	 * The logout control is the right-hand text of the mine tab's title bar, found through the
	 * parent of the about row. The negative answer keeps the login; the positive one clears it and
	 * opens login.
	 */
	@Test
	public void logoutAsksFirstThenOpensTheLoginScreen() throws Exception {
		logIn();
		MainActivity main = mineTab();
		View logout = ((View) main.findViewById(R.id.fragment_mine_layout_about).getParent())
				.findViewById(R.id.view_title_text_right);
		logout.performClick();
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(loggedIn());
		logout.performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loggedIn());
		nextStarted(main, UserLoginActivity.class);
	}

	/**
	 * Logging in starts TimeService. The service is built and started here, and it keeps its
	 * scheduled task in the private field task. Running that task directly clears the login.
	 */
	@Test
	public void loginExpiresThroughTheTimeService() throws Exception {
		UserLoginActivity login = logIn(newPhoneWithAccount(), "pw123456");
		assertTrue(loggedIn());
		Intent started = shadowOf(login.getApplication()).getNextStartedService();
		assertEquals(TimeService.class.getName(), started.getComponent().getClassName());
		final TimeService service = Robolectric.buildService(TimeService.class, started).create().startCommand(0, 1).get();
		final Field task = TimeService.class.getDeclaredField("task");
		task.setAccessible(true);
		// Polled until the service has scheduled its task.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return task.get(service) != null;
			}
		});
		// the service's timer runs this after its delay of one minute
		((TimerTask) task.get(service)).run();
		assertFalse(loggedIn());
	}
}
