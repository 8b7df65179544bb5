/*
 * Lets a user book a same-day slot from one real-time plan of a department. The plan, the
 * department and two date strings arrive as intent extras in onCreate, and setupData shows them.
 * The patient fields can be typed, or filled from a saved patient picked in MineUserListActivity,
 * whose answer comes back through onActivityResult. The two insurance buttons and setupUserData
 * keep currentRegisteringType in step with whichever button is selected. Pressing the register
 * button builds a Registering in loadSubmitUI; submit then validates it, sends it through
 * DoctorManager.submitProfessor and handles the reply in the callback.
 */
package com.hospital.municipal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.model.RealTimePlan;
import com.hospital.municipal.model.Registering;
import com.hospital.municipal.model.User;
import com.hospital.municipal.result.RegisteringResult;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.ShowMessageDialog;
import com.hospital.municipal.view.ShowMessageDialog.OnYesNoListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealTimeRegActivity extends AbstractActivity implements OnClickListener {

	private TextView textUsualName;

	private TextView textOffice;
	private TextView textTime;
	
	private Button buttonCity;
	private Button buttonMySelf;

	private EditText inputRegisteringName;
	private EditText inputRegisteringNo;
	private EditText inputRegisteringPhone;

	private TextView textRegisteringTime;
	private TextView textRegisteringTotal;
	private TextView textRegisteringLeft;
	private TextView textRegisteringMoney1;
	private TextView textRegisteringMoney2;
	
	
	/**
	 * Plan and department from the intent. setupData and loadSubmitUI dereference both without
	 * null checks, so the launching screen has to pass both.
	 */
	private RealTimePlan realTimePlan;
	private Office office;
	
	/**
	 * date is sent as SeeDoctorDate, while dateTime is shown in the header and stored on the
	 * Registering as dateName.
	 */
	private String date;
	private String dateTime;
	
	private ProgressHUD dialog;
	
	/**
	 * Set only when a request is actually sent, so the success callback can add the reservation
	 * number and time to the object that was submitted.
	 */
	private Registering registering;
	
	/**
	 * Insurance type sent as SickInsureType: "0" while the myself button is selected and "1" for
	 * the city button. It starts as "0" to match buttonMySelf being selected in initComponents.
	 */
	private String currentRegisteringType = "0";

	/**
	 * Request code that onActivityResult matches to recognise the patient picked from the user
	 * list.
	 */
	private static final int INTENT_REQUEST_CHOOSE_CODE = 200;

	public RealTimeRegActivity() {
		super(R.layout.activity_real_time_reg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		realTimePlan = (RealTimePlan) this.getIntent().getSerializableExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_REAL_TIME);
		office = (Office) this.getIntent().getSerializableExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_OFFICE_REAL_TIME);
		dateTime = this.getIntent().getStringExtra(Constants.ACTION_PLAN_TO_PROFESSOR_RESULT_REAL_TIME);
		date = this.getIntent().getStringExtra(Constants.ACTION_PLAN_TO_PROFESSOR_RESULT_DATE);
		// setupData writes to views that are assigned only in initComponents, and it reads the
		// extras, so it has to run after super.onCreate and after the four reads above.
		setupData();
	}

	/**
	 * Fees go through feeOrZero, so a plan whose Registryfee is null shows "0" followed by the
	 * yuan string.
	 */
	private void setupData() {
		textOffice.setText(office.DepartName);
		textTime.setText(getString(R.string.registering_date, dateTime));
		textRegisteringTime.setText(realTimePlan.StartTime + "-" + realTimePlan.EndTime);
		textRegisteringTotal.setText(realTimePlan.TotalNum);
		textRegisteringLeft.setText(realTimePlan.LeftNum);
		textRegisteringMoney1.setText(feeOrZero(realTimePlan.Registryfee) + getString(R.string.yuan));
		textRegisteringMoney2.setText(feeOrZero(realTimePlan.Chinicfee) + getString(R.string.yuan));
	}

	/**
	 * A null or empty fee counts as "0", both on screen and in the request.
	 */
	private static String feeOrZero(String fee) {
		return StringUtils.isNullOrEmpty(fee) ? "0" : fee;
	}
	
	@Override
	protected void initComponents() {

		textUsualName = (TextView) findView(R.id.activity_text_usual_name);
		textUsualName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored login flag decides the route. When it is set, the saved-patient list
				// opens for a result. Otherwise the login screen opens without a result, so
				// returning from it fills no fields.
				boolean isLogin = PreferenceManager.getDefaultSharedPreferences(RealTimeRegActivity.this).getBoolean(Constants.PREF_LOGIN_TYPE, false);
				if(isLogin){
					loadMineUserListUI();
				}else{
					loadLoginUI();
				}
			}
		});

		textOffice = (TextView) findView(R.id.activity_real_time_reg_office);
		textTime = (TextView) findView(R.id.activity_real_time_text_time);
		
		inputRegisteringName = (EditText) findView(R.id.view_registering_input_name);
		inputRegisteringNo = (EditText) findView(R.id.view_registering_input_no);
		inputRegisteringPhone = (EditText) findView(R.id.view_registering_input_phone);

		buttonMySelf = (Button) findView(R.id.view_registering_button_myself);
		// Selected from the start so the buttons match the initial currentRegisteringType of "0".
		buttonMySelf.setSelected(true);
		buttonMySelf.setOnClickListener(this);
		buttonCity = (Button) findView(R.id.view_registering_button_city);
		buttonCity.setOnClickListener(this);

		textRegisteringTime = (TextView) findView(R.id.view_registering_text_time);
		textRegisteringTotal = (TextView) findView(R.id.view_registering_text_total);
		textRegisteringLeft = (TextView) findView(R.id.view_registering_text_left);
		textRegisteringMoney1 = (TextView) findView(R.id.view_registering_text_money1);
		textRegisteringMoney2 = (TextView) findView(R.id.view_registering_text_money2);

		Button buttonReg = (Button) findView(R.id.view_registering_button_registering);
		buttonReg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadSubmitUI();
			}
		});
	}
	
	private void loadLoginUI(){
		Intent i = new Intent(this, UserLoginActivity.class);
		this.startActivity(i);
	}
	
	private void loadMineUserListUI(){
		Intent mine = new Intent(this, MineUserListActivity.class);
		// The extra asks the list to run in picking mode, and the request code lets
		// onActivityResult accept its answer.
		mine.putExtra(Constants.ACTION_REG_TO_USER_LIST, true);
		startActivityForResult(mine, INTENT_REQUEST_CHOOSE_CODE);
	}
	
	/**
	 * Reads the three inputs exactly as typed, without trimming, and copies the plan, department
	 * and date fields into a new Registering. Fees again go through feeOrZero, so an empty fee is
	 * sent as "0".
	 */
	private void loadSubmitUI() {
		String registeringName = inputRegisteringName.getText().toString();
		String registeringNo = inputRegisteringNo.getText().toString();
		String registeringPhone = inputRegisteringPhone.getText().toString();
		String registerType = currentRegisteringType;
		
		Registering registering = new Registering();
		registering.HospitalCode = Constants.MUNICIPAL_ID;
		registering.DepartId = office.DepartId;
		registering.DepartName = office.DepartName;
		registering.IsExpert = "0";
		registering.SickName = registeringName;
		registering.CardNo = registeringNo;
		registering.Phone = registeringPhone;
		registering.SickInsureType = registerType;
		registering.BeginTime = realTimePlan.StartTime;
		registering.EndTime = realTimePlan.EndTime;
		registering.RegistryFee = feeOrZero(realTimePlan.Registryfee);
		registering.ClinicFee = feeOrZero(realTimePlan.Chinicfee);
		registering.dateName = dateTime;
		registering.SeeDoctorDate = date;
		// IMEI and dateName are kept on the object but are not among the parameters that submit
		// sends.
		registering.IMEI = StringUtils.getIMEI(this);
		// An empty UserId is sent when no login id is stored.
		String UserId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.PREF_LOGIN_ID, "");
		registering.UserId = UserId;
		registering.Yy = "0";
		
		submit(registering);
	}
	
	private void submit(Registering registering) {
		// The checks run in a fixed order and stop at the first failure. For example, an empty
		// name shows name_null even if the phone is also invalid, and nothing is sent until all
		// five checks pass.
		if (StringUtils.isNullOrEmpty(registering.SickName)) {
			UIUtils.showShortMessage(this, R.string.name_null);
		} else if (StringUtils.isNullOrEmpty(registering.CardNo)) {
			UIUtils.showShortMessage(this, R.string.no_null);
		} else if (!StringUtils.isCardNo(registering.CardNo)) {
			UIUtils.showShortMessage(this, R.string.user_register_no_error_tip);

		} else if (StringUtils.isNullOrEmpty(registering.Phone)) {
			UIUtils.showShortMessage(this, R.string.phone_null);
		} else if (!StringUtils.IsValidMobileNo(registering.Phone)) {
			UIUtils.showShortMessage(this, R.string.phone_error);
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("HospitalCode", registering.HospitalCode);
			param.put("DepartId", registering.DepartId);
			param.put("DepartName", registering.DepartName);
			param.put("IsExpert", registering.IsExpert);
			param.put("SickName", registering.SickName);
			param.put("CardNo", registering.CardNo);
			param.put("Phone", registering.Phone);
			param.put("SickInsureType", registering.SickInsureType);
			param.put("BeginTime", registering.BeginTime);
			param.put("EndTime", registering.EndTime);
			param.put("RegistryFee", registering.RegistryFee);
			param.put("SeeDoctorDate", registering.SeeDoctorDate);
			param.put("ClinicFee", registering.ClinicFee);
			param.put("UserId", registering.UserId);
			param.put("Yy", registering.Yy);
			
			// Kept in the field so the callback, which runs later, completes this same object.
			this.registering = registering;
			dialog = ProgressHUD.show(this, getString(R.string.loading_registering), true, true, null);
			
			DoctorManager.submitProfessor(param, new ContentListener<RegisteringResult>() {

				@Override
				public void onSuccess(RegisteringResult result) {
					dialog.dismiss();
					// The reply has two levels of status. ret must equal the success code, and
					// then MsgType "1000" means a booked slot. The other listed MsgType codes map
					// to fixed messages, any other code shows ErrMsg, and a failed ret shows msg.
					if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
						if(result.MsgType.equals("1000")){
							RealTimeRegActivity.this.registering.ReserveNo = result.ReserveNo;
							RealTimeRegActivity.this.registering.getTime = result.getTime;
							showSuccessDialog();
						}else if(result.MsgType.equals("10001")){
							UIUtils.showShortMessage(RealTimeRegActivity.this, getString(R.string.error_1001));
						}else if(result.MsgType.equals("10002")){
							UIUtils.showShortMessage(RealTimeRegActivity.this, getString(R.string.error_1002));
						}else if(result.MsgType.equals("10003")){
							UIUtils.showShortMessage(RealTimeRegActivity.this, getString(R.string.error_1003));
						}else if(result.MsgType.equals("10004")){
							UIUtils.showShortMessage(RealTimeRegActivity.this, getString(R.string.error_1004));
						}else{
							UIUtils.showShortMessage(RealTimeRegActivity.this, result.ErrMsg);
						}
					} else {
						UIUtils.showShortMessage(RealTimeRegActivity.this, result.msg);
					}
				}

				@Override
				public void onError(Throwable throwable, String msg) {
					dialog.dismiss();
					try {
						// The error text is tried as JSON so that a server ErrMsg can be shown;
						// optString yields an empty string when the key is absent. Any failure
						// while parsing, such as msg not being JSON, falls back to the generic
						// network error.
						JSONObject jsonObject = new JSONObject(msg);
						String errMsg = jsonObject.optString("ErrMsg");
						UIUtils.showShortMessage(RealTimeRegActivity.this, errMsg);
					} catch (Throwable e) {
						UIUtils.showShortMessage(RealTimeRegActivity.this, R.string.network_error);
					}
				}
			});
		}
	}
	
	/**
	 * Shown only after a booking succeeds. The dialog's no button opens MainActivity, and the yes
	 * button does nothing.
	 */
	private void showSuccessDialog() {
		ShowMessageDialog dialog = new ShowMessageDialog();
		dialog.setListener(new OnYesNoListener() {

			@Override
			public void onYes(ShowMessageDialog dialog) {
				
			}

			@Override
			public void onNo(ShowMessageDialog dialog) {
				Intent i = new Intent(RealTimeRegActivity.this, MainActivity.class);
				RealTimeRegActivity.this.startActivity(i);
			}
		});
		dialog.show(this.getSupportFragmentManager());
	}
	
	@Override
	public void onClick(View v) {
		// Each press keeps the two buttons mutually exclusive and sets the matching type code.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the user-list request with RESULT_OK is handled, so a cancelled pick leaves the
		// fields as they are.
		if (requestCode == INTENT_REQUEST_CHOOSE_CODE && resultCode == Activity.RESULT_OK) {
			User user = (User) data.getSerializableExtra(Constants.ACTION_USER_TO_REG_RESULT);
			setupUserData(user);
		}
	}

	/**
	 * Copies the chosen patient into the three inputs. A sick_insure_type of "0" selects myself,
	 * and any other value, such as "1", selects city.
	 */
	private void setupUserData(User user) {
		inputRegisteringName.setText(user.sick_name);
		inputRegisteringNo.setText(user.card_no);
		inputRegisteringPhone.setText(user.phone);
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

}
