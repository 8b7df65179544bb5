/*
 * Shows a patient record passed in the launching intent in an editable form and submits the edited
 * fields to the server. onCreate reads the User extra and fills the three text fields and the
 * insurance-type toggle. It relies on initComponents having already looked up those views. The two
 * toggle buttons keep currentRegisteringType at "0" or "1". loadSubmitUI checks the texts, builds
 * the request map and calls UserManager.addUser, and the screen closes when the reply carries the
 * success code.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.UserManager;
import com.hospital.municipal.model.User;
import com.hospital.municipal.result.Result;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * 自己的信息
 */
public class MineUpdateActivity extends AbstractActivity implements View.OnClickListener {

	private EditText inputRegisteringName;
	private EditText inputRegisteringNo; // 就诊人
	private EditText inputRegisteringPhone;// 手机号码

	/**
	 * Holds the value sent as SickInsureType: "0" while buttonMySelf is selected and "1" while
	 * buttonCity is. onCreate and onClick always change it together with the button states.
	 */
	private String currentRegisteringType = "0";// 记录类型
	private Button buttonMySelf, buttonCity;

	private ProgressHUD dialog;

	private TextView buttonUpdate;
	private User user;

	public MineUpdateActivity() {
		super(R.layout.activity_mine_add);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra must hold a User. The views filled below are assigned in initComponents, which
		// has to have run inside super.onCreate for these lines to work.
		user = (User) getIntent().getSerializableExtra(Constants.ACTION_MINE_LIST_TO_UPDATE);
		inputRegisteringName.setText(user.sick_name);
		inputRegisteringNo.setText(user.card_no);
		inputRegisteringPhone.setText(user.phone);
		// Only the exact string "0" selects the myself button. Any other value selects the city
		// button and sets the type to "1".
		if (user.sick_insure_type.equals("0")) {
			buttonMySelf.setSelected(true);
			buttonCity.setSelected(false);
			currentRegisteringType = "0";
		} else {
			buttonMySelf.setSelected(false);
			buttonCity.setSelected(true);
			currentRegisteringType = "1";
		}
	}

	@Override
	protected void initComponents() {
		buttonUpdate = (TextView) findView(R.id.activity_main_button_add);
		buttonUpdate.setText(getString(R.string.query_submit));
		inputRegisteringName = (EditText) findView(R.id.view_registering_input_name);
		inputRegisteringNo = (EditText) findView(R.id.view_registering_input_no);
		inputRegisteringPhone = (EditText) findView(R.id.view_registering_input_phone);
		buttonMySelf = (Button) findView(R.id.view_registering_button_myself);
		// This default selection lasts only until onCreate applies the passed user's insurance
		// type.
		buttonMySelf.setSelected(true);
		buttonMySelf.setOnClickListener(this);
		buttonCity = (Button) findView(R.id.view_registering_button_city);
		buttonCity.setOnClickListener(this);
		LinearLayout layoutAdd = (LinearLayout) findView(R.id.activity_main_layout_add);
		// The submit click is taken by the whole add layout, not by the buttonUpdate text view,
		// which is only relabelled above.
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
		// Fields are checked in the order name, number, phone, and only the first empty one is
		// reported. For example, a filled name with an empty number shows no_null, and the phone
		// is not checked.
		if (StringUtils.isNullOrEmpty(registeringName)) {
			UIUtils.showShortMessage(this, R.string.name_null);
		} else if (StringUtils.isNullOrEmpty(registeringNo)) {
			UIUtils.showShortMessage(this, R.string.no_null);
		} else if (StringUtils.isNullOrEmpty(registeringPhone)) {
			UIUtils.showShortMessage(this, R.string.phone_null);
		} else {
			// The progress HUD is kept in a field so that both callbacks can dismiss it before
			// showing any message.
			dialog = ProgressHUD.show(this, getString(R.string.loading_registering), true, true, null);
			Map<String, String> param = new HashMap<String, String>();
			param.put("HospitalCode", Constants.MUNICIPAL_ID);
			param.put("IMEI", StringUtils.getIMEI(this));
			param.put("Phone", registeringPhone);
			param.put("CardNo", registeringNo);
			param.put("SickName", registeringName);
			param.put("SickInsureType", registerType);
			UserManager.addUser(param, new ContentListener<Result>() {

				@Override
				public void onSuccess(Result result) {
					dialog.dismiss();
					// On the success code the screen closes. Any other ret shows the server's msg
					// text and leaves the form open for another try.
					if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
						UIUtils.showShortMessage(MineUpdateActivity.this, R.string.query_add_success);
						finish();
					} else {
						UIUtils.showShortMessage(MineUpdateActivity.this, result.msg);
					}
				}

				@Override
				public void onError(Throwable throwable, String errorMessage) {
					dialog.dismiss();
					UIUtils.showShortMessage(MineUpdateActivity.this, R.string.network_error);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The two buttons act as a pair: selecting one clears the other, so exactly one is
		// selected after either click.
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
			default:
				break;
		}
	}
}
