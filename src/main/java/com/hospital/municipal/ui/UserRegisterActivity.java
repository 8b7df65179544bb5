/*
 * Runs the registration screen. Requesting a code sends the phone number to
 * UserManager.getValidateCode; on success it keeps the returned reCode and starts a 60-second
 * countdown. The countdown runs on a Timer thread that decrements the shared count and messages
 * the handler, which updates the code button. Registration validates every field in a fixed order,
 * then sends them together with the typed code and the stored reCode. A successful registration
 * returns the new user id to the caller in a RESULT_OK intent.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.UserManager;
import com.hospital.municipal.result.LoginResult;
import com.hospital.municipal.result.ValidateCodeResult;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UserRegisterActivity extends AbstractActivity {
	private ProgressHUD dialog;

	private EditText inputName;
	private EditText inputNo;
	private EditText inputPhone;
	private EditText inputPassword;
	private EditText inputPasswordConfirm;
	private EditText inputCode;
	private Button buttonCode;

	/**
	 * Static, so it is shared by every instance of this screen. startTimer resets it to 60 and the
	 * timer task lowers it by one each second.
	 */
	private static int count = 60;
	/**
	 * Server-issued value from the code response, sent back as ReCode during registration; it
	 * stays null until a code request succeeds.
	 */
	private String reCode;

	public UserRegisterActivity() {
		super(R.layout.activity_user_register);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {
		inputName = (EditText) findView(R.id.activity_user_register_input_name);
		inputNo = (EditText) findView(R.id.activity_user_register_input_no);
		inputPhone = (EditText) findView(R.id.activity_user_register_input_phone);
		inputPassword = (EditText) findView(R.id.activity_user_register_input_password);
		inputPasswordConfirm = (EditText) findView(R.id.activity_user_register_input_password_confirm);
		inputCode = (EditText) findView(R.id.activity_user_register_input_code);

		Button buttonSubmit = (Button) findView(R.id.activity_user_register_button_submit);
		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});

		buttonCode = (Button) findView(R.id.activity_user_register_button_code);
		buttonCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
	}

	/**
	 * Only checks that the phone is non-empty; its format is checked later in register().
	 */
	private void getCode() {
		String phone = inputPhone.getText().toString();
		if (StringUtils.isNullOrEmpty(phone)) {
			UIUtils.showShortMessage(this, R.string.user_register_phone_tip);
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("Phone", phone);
			dialog = ProgressHUD.show(this, getString(R.string.getting), true, true, null);
			UserManager.getValidateCode(param, new ContentListener<ValidateCodeResult>() {
				@Override
				public void onSuccess(ValidateCodeResult result) {
					dialog.dismiss();
					if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
						UIUtils.showShortMessage(UserRegisterActivity.this, getString(R.string.message_send));
						reCode = result.reCode;
						startTimer();
					} else {
						UIUtils.showShortMessage(UserRegisterActivity.this, result.msg);
					}
				}

				@Override
				public void onError(Throwable throwable, String errorMessage) {
					dialog.dismiss();
					UIUtils.showShortMessage(UserRegisterActivity.this, R.string.network_error);
				}
			});
		}
	}

	private Timer timer;
	private TimerTask task;

	// Shows the resend countdown and re-enables the code button once it runs out
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The countdown text is set before the check, so on the tick where count drops below
			// zero the button first shows -1 and then, in the same message, switches back to the
			// send text and is re-enabled.
			buttonCode.setText(UserRegisterActivity.this.getString(R.string.retry_code) + " " + (count));
			buttonCode.setEnabled(false);
			if (count < 0) {
				endTimer();
				buttonCode.setText(UserRegisterActivity.this.getString(R.string.user_register_code_send));
				buttonCode.setEnabled(true);
			}
		}
	};

	/**
	 * Cancelling any running timer first keeps two tasks from each decrementing count, which would
	 * make the countdown run twice as fast.
	 */
	private void startTimer() {
		endTimer();
		count = 60;
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, so the button is changed through the
				// handler instead of directly here.
				count--;
				handler.sendEmptyMessage(0);
			}
		};
		// Zero delay and a 1000 ms period mean the first tick fires at once. The button shows 59
		// immediately, and count goes below zero on the 61st tick, about a minute later.
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Can be called when nothing is running; the timer is cancelled and both fields are cleared.
	 */
	private void endTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the countdown so the task no longer fires and updates the button after the screen
		// is destroyed.
		endTimer();
	}

	/**
	 * Validation stops at the first failure. For example, an ID number rejected by isCardNo shows
	 * user_register_no_error_tip, and a confirmation that differs from the password shows
	 * user_register_password_confirm_tip. The password itself is only required to be non-empty.
	 */
	private void register() {
		String name = inputName.getText().toString();
		String no = inputNo.getText().toString();
		String phone = inputPhone.getText().toString();
		String password = inputPassword.getText().toString();
		String passwordConfirm = inputPasswordConfirm.getText().toString();
		String code = inputCode.getText().toString();
		if (StringUtils.isNullOrEmpty(name)) {
			UIUtils.showShortMessage(this, R.string.user_register_name_tip);
		} else if (StringUtils.isNullOrEmpty(no)) {
			UIUtils.showShortMessage(this, R.string.user_register_no_tip);
		} else if (!StringUtils.isCardNo(no)) {
			UIUtils.showShortMessage(this, R.string.user_register_no_error_tip);
		} else if (StringUtils.isNullOrEmpty(phone)) {
			UIUtils.showShortMessage(this, R.string.user_register_phone_tip);
		} else if (!StringUtils.IsValidMobileNo(phone)) {
			UIUtils.showShortMessage(this, R.string.phone_error);
		} else if (StringUtils.isNullOrEmpty(password)) {
			UIUtils.showShortMessage(this, R.string.user_register_password_tip);
		} else if (!password.equals(passwordConfirm)) {
			UIUtils.showShortMessage(this, R.string.user_register_password_confirm_tip);
		} else if (StringUtils.isNullOrEmpty(code)) {
			UIUtils.showShortMessage(this, R.string.user_register_code_tip);
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("IMEI", StringUtils.getIMEI(this));
			param.put("Phone", phone);
			param.put("CardNo", no);
			param.put("SickName", name);
			param.put("HospitalCode", Constants.MUNICIPAL_ID);
			param.put("Password", password);
			// Both password fields are sent, even though they have already been checked as equal
			// here.
			param.put("RePassword", passwordConfirm);
			param.put("Code", code);
			param.put("ReCode", reCode);
			dialog = ProgressHUD.show(this, getString(R.string.registering), true, true, null);
			UserManager.register(param, new ContentListener<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					dialog.dismiss();
					if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
						UIUtils.showShortMessage(UserRegisterActivity.this, R.string.registering_success);
						// UserLoginActivity reads this id back in its onActivityResult and stores
						// it as a completed login.
						Intent i = new Intent();
						i.putExtra(UserLoginActivity.ACTION_REG_TO_LOGIN_ID, result.id);
						setResult(RESULT_OK, i);
						finish();
					} else {
						UIUtils.showShortMessage(UserRegisterActivity.this, result.msg);
					}
				}

				@Override
				public void onError(Throwable throwable, String errorMessage) {
					dialog.dismiss();
					UIUtils.showShortMessage(UserRegisterActivity.this, R.string.network_error);
				}
			});
		}
	}
}
