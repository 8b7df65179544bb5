/*
 * Runs the login screen. It checks the phone and password locally and sends them through
 * UserManager.login. On success it stores a logged-in flag and the user id in default shared
 * preferences, starts TimeService, and finishes with RESULT_OK. It also opens the forgot-password
 * and registration screens for a result. A successful registration that returns a user id is
 * stored the same way, so no separate login request is needed.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.UserManager;
import com.hospital.municipal.result.LoginResult;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class UserLoginActivity extends AbstractActivity {
	private ProgressHUD dialog;

	private EditText inputPhone;
	private EditText inputPassword;

	/**
	 * Extra key shared with UserRegisterActivity, which puts the new user id under it in its
	 * result intent.
	 */
	public static final String ACTION_REG_TO_LOGIN_ID = Constants.ACTION_REG_TO_LOGIN_ID;

	/**
	 * Request codes let onActivityResult tell the screens apart; only the registration result is
	 * acted on.
	 */
	private static final int INTENT_REQUEST_CODE_REGISTER = 200;
	private static final int INTENT_REQUEST_CODE_FORGET = 201;

	public UserLoginActivity() {
		super(R.layout.activity_user_login);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {
		inputPhone = (EditText) findView(R.id.activity_user_login_input_phone);
		inputPassword = (EditText) findView(R.id.activity_user_login_input_password);

		Button buttonSubmit = (Button) findView(R.id.activity_user_login_button_submit);
		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		TextView textForget = (TextView) findView(R.id.activity_user_login_text_forget);
		textForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadForgetUI();
			}
		});

		TextView textRegister = (TextView) findView(R.id.activity_user_login_text_register);
		textRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRegisterUI();
			}
		});
	}

	/**
	 * The forgot-password screen's result is never checked, so returning from it leaves this
	 * screen open.
	 */
	private void loadForgetUI() {
		Intent i = new Intent(this, UserForgetActivity.class);
		startActivityForResult(i, INTENT_REQUEST_CODE_FORGET);
	}

	private void loadRegisterUI() {
		Intent i = new Intent(this, UserRegisterActivity.class);
		startActivityForResult(i, INTENT_REQUEST_CODE_REGISTER);
	}

	/**
	 * Checks run in order and only the first failure is shown. For example, an empty phone gives
	 * please_phone_null, a phone that fails IsValidMobileNo gives phone_no_error, and an empty
	 * password gives please_password_null. The password has no format check.
	 */
	private void login() {
		String phone = inputPhone.getText().toString();
		String password = inputPassword.getText().toString();
		if (StringUtils.isNullOrEmpty(phone)) {
			UIUtils.showShortMessage(this, R.string.please_phone_null);
		} else if (StringUtils.isNullOrEmpty(phone) || !StringUtils.IsValidMobileNo(phone)) {
			UIUtils.showShortMessage(this, R.string.phone_no_error);
		} else if (StringUtils.isNullOrEmpty(password)) {
			UIUtils.showShortMessage(this, R.string.please_password_null);
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("IMEI", StringUtils.getIMEI(this));
			param.put("LoginID", phone);
			param.put("Password", password);
			param.put("Device", "android");
			// Kept in a field so that both callbacks can dismiss it, on success and on error.
			dialog = ProgressHUD.show(this, getString(R.string.logining), true, true, null);
			UserManager.login(param, new ContentListener<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					dialog.dismiss();
					// Only ret equal to MUNICIPAL_SUCCESS_CODE counts as a login; any other code
					// shows the server's msg text.
					if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
						UIUtils.showShortMessage(UserLoginActivity.this, R.string.login_success);
						saveSuccessState(result.id);
					} else {
						UIUtils.showShortMessage(UserLoginActivity.this, result.msg);
					}
				}

				@Override
				public void onError(Throwable throwable, String errorMessage) {
					dialog.dismiss();
					UIUtils.showShortMessage(UserLoginActivity.this, R.string.network_error);
				}
			});
		}
	}
	private void startTimeService() {
		Intent timeService = new Intent(this, TimeService.class);
		startService(timeService);
	}

	/**
	 * Shared by both login paths, the direct request and a returning registration. commit() writes
	 * synchronously, so the flag and id are stored before the service starts and the activity
	 * finishes with RESULT_OK.
	 */
	private void saveSuccessState(String userId) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Constants.PREF_LOGIN_TYPE, true);
		editor.putString(Constants.PREF_LOGIN_ID, userId);
		editor.commit();
		startTimeService();

		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration arrives with the new user id and is treated as a completed
		// login.
		if (requestCode == INTENT_REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
			String userId = data.getStringExtra(UserLoginActivity.ACTION_REG_TO_LOGIN_ID);
			saveSuccessState(userId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
