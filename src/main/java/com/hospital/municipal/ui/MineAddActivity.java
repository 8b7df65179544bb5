/*
 * Form screen for adding a patient record to the logged-in account. Two toggle buttons pick the
 * insurance type code kept in currentRegisteringType. The add layout triggers loadSubmitUI, which
 * validates name, card number and phone in that order and stops at the first failure with a toast.
 * Valid input is sent through UserManager.addUser with a progress HUD shown until either callback
 * dismisses it. A success code from the server closes the screen.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.UserManager;
import com.hospital.municipal.result.Result;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class MineAddActivity extends AbstractActivity implements
		View.OnClickListener {

	private ProgressHUD dialog;

	private EditText inputRegisteringName;
	private EditText inputRegisteringNo;
	private EditText inputRegisteringPhone;
	private Button buttonMySelf;
	private Button buttonCity;
	/**
	 * Insurance type sent as SickInsureType: "0" for the self button and "1" for the city button.
	 * The default matches the self button being selected in initComponents.
	 */
	private String currentRegisteringType = "0";

	public MineAddActivity() {
		super(R.layout.activity_mine_add);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {
		inputRegisteringName = (EditText) findView(R.id.view_registering_input_name);
		inputRegisteringNo = (EditText) findView(R.id.view_registering_input_no);
		inputRegisteringPhone = (EditText) findView(R.id.view_registering_input_phone);
		buttonMySelf = (Button) findView(R.id.view_registering_button_myself);
		// Starts with self selected so the visible state agrees with the default "0".
		buttonMySelf.setSelected(true);
		buttonMySelf.setOnClickListener(this);
		buttonCity = (Button) findView(R.id.view_registering_button_city);
		buttonCity.setOnClickListener(this);

		LinearLayout layoutAdd = (LinearLayout) findView(R.id.activity_main_layout_add);
		layoutAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadSubmitUI();
			}
		});
	}

	private void loadSubmitUI() {
		String registeringName = inputRegisteringName.getText().toString();
		String registeringNo = inputRegisteringNo.getText().toString();
		String registeringPhone = inputRegisteringPhone.getText().toString();
		String registerType = currentRegisteringType;

		// The checks run in order so only one message shows. For example, an empty name is
		// reported even when the phone is also empty, and the card format is checked only once the
		// card number is known to be non-empty.
		if (StringUtils.isNullOrEmpty(registeringName)) {
			UIUtils.showShortMessage(this, R.string.name_null);
		} else if (StringUtils.isNullOrEmpty(registeringNo)) {
			UIUtils.showShortMessage(this, R.string.no_null);
		} else if (!StringUtils.isCardNo(registeringNo)) {
			UIUtils.showShortMessage(this, R.string.user_register_no_error_tip);
		} else if (StringUtils.isNullOrEmpty(registeringPhone)) {
			UIUtils.showShortMessage(this, R.string.phone_null);
		} else if (!StringUtils.IsValidMobileNo(registeringPhone)) {
			UIUtils.showShortMessage(this, R.string.phone_error);
		} else {
			dialog = ProgressHUD.show(this, getString(R.string.loading_registering),
					true, true, null);
			// A missing login id falls back to the empty string, which is still sent as Id.
			String userId = PreferenceManager.getDefaultSharedPreferences(this)
					.getString(Constants.PREF_LOGIN_ID, "");
			Map<String, String> param = new HashMap<String, String>();
			param.put("HospitalCode", Constants.MUNICIPAL_ID);
			param.put("IMEI", StringUtils.getIMEI(this));
			param.put("Id", userId);
			param.put("Phone", registeringPhone);
			param.put("CardNo", registeringNo);
			param.put("SickName", registeringName);
			param.put("SickInsureType", registerType);

			UserManager.addUser(param, new ContentListener<Result>() {

				@Override
				public void onSuccess(Result result) {
					// dialog was assigned just before the request, so it is non-null in both
					// callbacks.
					dialog.dismiss();
					if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
						UIUtils.showShortMessage(MineAddActivity.this,
								R.string.query_add_success);
						finish();
					} else {
						// On a non-success ret the server's msg text is shown and the form stays
						// open for correction.
						UIUtils.showShortMessage(MineAddActivity.this,
								result.msg);
					}
				}

				@Override
				public void onError(Throwable throwable, String errorMessage) {
					dialog.dismiss();
					UIUtils.showShortMessage(MineAddActivity.this,
							R.string.network_error);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Keeps the two buttons mutually exclusive and the type code in step with the highlighted
		// one.
		switch (v.getId()) {
		case R.id.view_registering_button_myself:
			buttonMySelf.setSelected(true);
			buttonCity.setSelected(false);
			currentRegisteringType = "0";
			break;
		case R.id.view_registering_button_city:
			buttonMySelf.setSelected(false);
			buttonCity.setSelected(true);
			currentRegisteringType = "1";
			break;
		}
	}
}
