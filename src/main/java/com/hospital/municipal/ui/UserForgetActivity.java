/*
 * Resets an account password. It first asks the server to send a verification code to the entered
 * phone, and keeps the returned reCode. It then submits phone, card number, new password, code and
 * that reCode together. A successful code request starts a one-second Timer. Its ticks are handed
 * to a main-thread Handler that counts the send button down and re-enables it afterwards. A
 * successful reset returns the account id to the caller through setResult.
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

public class UserForgetActivity extends AbstractActivity {
	private static final String TAG = "UserForgetActivity";
	/**
	 * The count is static, so it is shared by every instance of this activity. startTimer resets
	 * it to 60 each time.
	 */
	private static int count = 60;// 计时器初始值
	private EditText inputPhone; // 手机号输入框
	private EditText inputNo; // 身份证输入框
	private EditText inputPassword; // 密码输入框
	private EditText inputPasswordConfirm; // 密码确认
	private EditText inputCode;// 验证码输入框
	private Button buttonCode;// 验证按钮
	private ProgressHUD dialog;
	/**
	 * Filled only by a successful code request and sent back as ReCode on submit. Before that it
	 * is null.
	 */
	private String reCode;
	private TimerTask task;
	 private Timer timer;
	 /**
	  * Created on the thread that builds the activity, so handleMessage runs there and may touch
	  * views. The timer thread only changes count and posts a message.
	  */
	 private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The label is written before the check. On the tick where count reaches -1 it is
				// immediately replaced by the send text in the same call.
				buttonCode.setText(getString(R.string.retry_code)+" "+(count));
				buttonCode.setEnabled(false);
				if (count < 0) {
					endTimer();
					buttonCode.setText(getString(R.string.user_register_code_send));
					buttonCode.setEnabled(true);
				}
			}
		};
	public UserForgetActivity() {
		super(R.layout.activity_user_forget);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {
		inputPhone = (EditText) findView(R.id.activity_user_forget_input_phone);
		inputNo = (EditText) findView(R.id.activity_user_forget_input_no);
		inputPassword = (EditText) findView(R.id.activity_user_forget_input_password);
		inputPasswordConfirm = (EditText) findView(R.id.activity_user_forget_input_password_confirm);
		inputCode = (EditText) findView(R.id.activity_user_forget_input_code);
		Button buttonSubmit = (Button) findView(R.id.activity_user_forget_button_submit);
		buttonSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forget();
			}
		});
		buttonCode = (Button) findView(R.id.activity_user_forget_button_code);
		buttonCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		final String phone = inputPhone.getText().toString();
		// Only emptiness is checked here; the mobile number format is checked later in forget.
		if (StringUtils.isNullOrEmpty(phone)) {
			UIUtils.showShortMessage(this, R.string.user_register_phone_tip);
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		param.put("Phone", phone);
		dialog = ProgressHUD.show(this, getString(R.string.getting),true, true,
				null);
		UserManager.getValidateCode(param,
				new ContentListener<ValidateCodeResult>() {

					@Override
					public void onSuccess(ValidateCodeResult result) {
						dialog.dismiss();
						if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
							UIUtils.showShortMessage(UserForgetActivity.this,
									getString(R.string.message_send));
							reCode = result.reCode;
							//倒计时
							startTimer();
						} else {
							UIUtils.showShortMessage(UserForgetActivity.this,
									result.msg);
						}
					}

					@Override
					public void onError(Throwable throwable, String errorMessage) {
						dialog.dismiss();
						UIUtils.showShortMessage(UserForgetActivity.this,
								R.string.network_error);
					}
				});
	}
	/**
	 * 开启定时器
	 */
	private void startTimer(){
		// Cancelling any running timer first keeps a second request from having two timers
		// decrement count.
		endTimer();
		count = 60;
		timer = new Timer();
		 task = new TimerTask() {
			@Override
			public void run() {
				count--;
				handler.sendEmptyMessage(0);
			}
		};
		// The first tick runs at once, so the button shows 59 straight away. It shows 0 after 60
		// ticks and turns back into the send button on tick 61, about 60 seconds after the
		// request.
		timer.schedule(task, 0, 1000);
	}
	/**
	 * 关闭定时器
	 */
	private void endTimer(){
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
		if (task!=null) {
			task = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks when the activity is destroyed.
		endTimer();
	}
	/**
	 * 找回密码
	 */
	private void forget() {
		final String phone = inputPhone.getText().toString();
		final String no = inputNo.getText().toString();
		final String password = inputPassword.getText().toString();
		final String passwordConfirm = inputPasswordConfirm.getText()
				.toString();
		final String code = inputCode.getText().toString();
		// The checks run in order and only the first failing one is shown; the request is sent
		// only when all of them pass.
		if (StringUtils.isNullOrEmpty(phone)) {
			UIUtils.showShortMessage(this, R.string.user_register_phone_tip);
		} else if (!StringUtils.IsValidMobileNo(phone)) {
			UIUtils.showShortMessage(this, R.string.phone_error);
		} else if (StringUtils.isNullOrEmpty(no)) {
			UIUtils.showShortMessage(this, R.string.user_register_no_tip);
		}else if (!StringUtils.isCardNo(no)) {
			UIUtils.showShortMessage(this, R.string.user_register_no_error_tip);
		}  else if (StringUtils.isNullOrEmpty(password)) {
			UIUtils.showShortMessage(this, R.string.user_register_password_tip);
		} else if (!password.equals(passwordConfirm)) {
			UIUtils.showShortMessage(this,
					R.string.user_register_password_confirm_tip);
		} else if (StringUtils.isNullOrEmpty(code)) {
			UIUtils.showShortMessage(this, R.string.user_register_code_tip);
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("IMEI", StringUtils.getIMEI(this));
			param.put("Phone", phone);
			param.put("CardNo", no);
			param.put("Code", code);
			param.put("Password", password);
			param.put("RePassword", passwordConfirm);
			param.put("ReCode", reCode);
			dialog = ProgressHUD.show(this, getString(R.string.forgeting),true, true,
					null);
			UserManager.forget(param, new ContentListener<LoginResult>() {

				@Override
				public void onSuccess(LoginResult result) {
					dialog.dismiss();
					// On success the caller receives the account id under ACTION_REG_TO_LOGIN_ID
					// and this screen closes. Any other ret shows the server's msg and keeps the
					// form.
					if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
						UIUtils.showShortMessage(
								UserForgetActivity.this, R.string.change_password_success);
						Intent i = new Intent();
						i.putExtra(
								Constants.ACTION_REG_TO_LOGIN_ID,
								result.id);
						setResult(RESULT_OK, i);
						finish();
					} else {
						UIUtils.showShortMessage(UserForgetActivity.this,
								result.msg);
					}
				}

				@Override
				public void onError(Throwable throwable, String errorMessage) {
					dialog.dismiss();
					UIUtils.showShortMessage(UserForgetActivity.this,
							R.string.network_error);
				}
			});
		}

	}

}
