/*
 * Shows one doctor's schedule slot and collects the patient's name, card number, phone and
 * insurance type so an expert appointment can be booked. onCreate reads the Doctor, Office, Plan
 * and visit date from the Intent, then setupData fills the slot summary into the views that
 * initComponents bound. Patient fields come from the logged-in user, or from a contact picked in
 * MineUserListActivity and returned through onActivityResult. The register button builds a
 * Registering, validates it, and posts it through DoctorManager.submitProfessor. On a success
 * reply the reserve number and get time are copied onto the kept Registering, and the success
 * dialog hands that object to ProfessorRegSubmitActivity.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hospital.municipal.MainApplication;
import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.model.Plan;
import com.hospital.municipal.model.Registering;
import com.hospital.municipal.model.User;
import com.hospital.municipal.result.RegisteringResult;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.ShowMessageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 知名专家预约挂号页面.
 * 
 */
public class ProfessorRegActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Request code for the contact list; onActivityResult only reads a User for results that carry
     * this code.
     */
    private static final int INTENT_REQUEST_CHOOSE_CODE = 200; // 联系人列表页面参数.

    private Plan plan;

    private Doctor doctor;

    private Office office;

    private String date;

    private TextView textName;

    private TextView textTime;

    private TextView textUsualName;

    private Button buttonMySelf;

    private Button buttonCity;

    /**
     * Sent as SickInsureType: "0" while the myself button is selected, "1" while the city button
     * is. It starts at "0" to match buttonMySelf being preselected in initComponents.
     */
    private String currentRegisteringType = "0";

    private EditText inputRegisteringName;

    private EditText inputRegisteringNo;

    private EditText inputRegisteringPhone;

    private TextView textRegisteringOrder;

    private TextView textRegisteringTime;

    private TextView textRegisteringTotal;

    private TextView textRegisteringLeft;

    private TextView textRegisteringMoney1;

    private TextView textRegisteringMoney2;

    private TextView textRegisteringMoney3;

    private ProgressHUD dialog;

    /**
     * The most recently submitted request, kept so the asynchronous success callback can add
     * ReserveNo and getTime to it before passing it on.
     */
    private Registering registering;

    public ProfessorRegActivity() {
        super(R.layout.activity_professor_reg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before setupData, which dereferences doctor and plan. Office is
        // allowed to be absent, since loadSubmitUI falls back to empty department fields when it
        // is null.
        doctor = (Doctor) getIntent().getSerializableExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_DOCTOR);
        office = (Office) getIntent().getSerializableExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_OFFICE);
        plan = (Plan) getIntent().getSerializableExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM);
        date = getIntent().getStringExtra(Constants.ACTION_PLAN_TO_PROFESSOR_RESULT);
        setupData();
        // Prefill only happens when a user is held in MainApplication.currentUser; otherwise the
        // fields start empty.
        if (MainApplication.currentUser != null) {
            setupUserData(MainApplication.currentUser);
        }
    }

    private void setupData() {
        // Each fee falls back to "0" when null or empty and gets the yuan suffix, so an empty
        // Registryfee shows as "0" followed by that string. loadSubmitUI applies the same
        // fallback, so the fees shown match the fees sent.
        textName.setText(doctor.doctorname);
        textTime.setText(getString(R.string.registering_date, plan.dateName));
        // Two separate ranges are shown: StartTime-EndTime, which is also sent as
        // BeginTime/EndTime, and getBeginTime-getEndTime, which is display only.
        textRegisteringOrder.setText(plan.StartTime + "-" + plan.EndTime);
        textRegisteringTime.setText(plan.getBeginTime + "-" + plan.getEndTime);
        textRegisteringTotal.setText(plan.TotalNum);
        textRegisteringLeft.setText(plan.LeftNum);
        textRegisteringMoney1.setText((StringUtils.isNullOrEmpty(plan.Registryfee) ? "0" : plan.Registryfee)
                + getString(R.string.yuan));
        textRegisteringMoney2.setText((StringUtils.isNullOrEmpty(plan.Chinicfee) ? "0" : plan.Chinicfee)
                + getString(R.string.yuan));
        textRegisteringMoney3.setText((StringUtils.isNullOrEmpty(plan.Expertsfee) ? "0" : plan.Expertsfee)
                + getString(R.string.yuan));
    }

    @Override
    protected void initComponents() {
        textName = (TextView) findView(R.id.activity_professor_reg_text_name);
        textTime = (TextView) findView(R.id.activity_professor_reg_text_time);
        textUsualName = (TextView) findView(R.id.activity_text_usual_name);
        textUsualName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to false when unset. True opens the saved-user list for a
                // result, and false opens the login screen with no result expected.
                boolean loginType = PreferenceManager.getDefaultSharedPreferences(ProfessorRegActivity.this).getBoolean(
                        Constants.PREF_LOGIN_TYPE, false);
                if (loginType) {
                    loadMineUserListUI();
                } else {
                    loadLoginUI();
                }
            }
        });
        inputRegisteringName = (EditText) findView(R.id.view_registering_input_name);
        inputRegisteringNo = (EditText) findView(R.id.view_registering_input_no);
        inputRegisteringPhone = (EditText) findView(R.id.view_registering_input_phone);

        buttonMySelf = (Button) findView(R.id.view_registering_button_myself);
        // Preselected so the UI agrees with the initial currentRegisteringType of "0".
        buttonMySelf.setSelected(true);
        buttonMySelf.setOnClickListener(this);
        buttonCity = (Button) findView(R.id.view_registering_button_city);
        buttonCity.setOnClickListener(this);

        textRegisteringOrder = (TextView) findView(R.id.view_registering_text_time_order);
        textRegisteringTime = (TextView) findView(R.id.view_registering_text_time);
        textRegisteringTotal = (TextView) findView(R.id.view_registering_text_total);
        textRegisteringLeft = (TextView) findView(R.id.view_registering_text_left);
        textRegisteringMoney1 = (TextView) findView(R.id.view_registering_text_money1);
        textRegisteringMoney2 = (TextView) findView(R.id.view_registering_text_money2);
        textRegisteringMoney3 = (TextView) findView(R.id.view_registering_text_money3);

        Button buttonReg = (Button) findView(R.id.view_registering_button_registering);
        buttonReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSubmitUI();
            }
        });
    }

    private void loadLoginUI() {
        Intent i = new Intent(this, UserLoginActivity.class);
        startActivity(i);
    }

    private void loadMineUserListUI() {
        // Started for a result so the chosen User comes back through onActivityResult under
        // INTENT_REQUEST_CHOOSE_CODE.
        Intent mine = new Intent(this, MineUserListActivity.class);
        mine.putExtra(Constants.ACTION_REG_TO_USER_LIST, true);
        startActivityForResult(mine, INTENT_REQUEST_CHOOSE_CODE);
    }

    private void loadSubmitUI() {
        // A new Registering is built on every tap from the current field contents and the toggle
        // state. Nothing is checked here; submit does the validation.
        String registeringName = inputRegisteringName.getText().toString();
        String registeringNo = inputRegisteringNo.getText().toString();
        String registeringPhone = inputRegisteringPhone.getText().toString();
        String registerType = currentRegisteringType;
        Registering registering = new Registering();
        registering.HospitalCode = Constants.MUNICIPAL_ID;
        registering.DoctorId = doctor.doctorid;
        registering.DoctorName = doctor.doctorname;
        registering.DepartId = office != null ? office.DepartId : "";
        registering.DepartName = office != null ? office.DepartName : "";
        registering.IsExpert = doctor.isexpert;
        registering.SickName = registeringName;
        registering.CardNo = registeringNo;
        registering.Phone = registeringPhone;
        registering.SickInsureType = registerType;
        registering.BeginTime = plan.StartTime;
        registering.EndTime = plan.EndTime;
        registering.RegistryFee = StringUtils.isNullOrEmpty(plan.Registryfee) ? "0" : plan.Registryfee;
        registering.ClinicFee = StringUtils.isNullOrEmpty(plan.Chinicfee) ? "0" : plan.Chinicfee;
        registering.ExpertsFee = StringUtils.isNullOrEmpty(plan.Expertsfee) ? "0" : plan.Expertsfee;
        registering.SeeDoctorDate = date;
        registering.dateName = plan.dateName;
        // dateName and IMEI are set on the object but never put into the request map. dateName is
        // carried along for display on the confirmation screen.
        registering.IMEI = StringUtils.getIMEI(this);

        // Falls back to an empty string when no login id has been stored.
        String UserId = PreferenceManager.getDefaultSharedPreferences(this).getString(
                Constants.PREF_LOGIN_ID,
                "");
        registering.UserId = UserId;
        registering.Yy = "1";
        submit(registering);

    }

    private void submit(Registering registering) {
        // Checks run in order: name present, card number present, card number format, phone
        // present, phone format. The first failure shows a short message and returns before any
        // progress dialog or request.
        if (StringUtils.isNullOrEmpty(registering.SickName)) {
            UIUtils.showShortMessage(this, R.string.name_null);
            return;
        }
        if (StringUtils.isNullOrEmpty(registering.CardNo)) {
            UIUtils.showShortMessage(this, R.string.no_null);
            return;
        }
        if (!StringUtils.isCardNo(registering.CardNo)) {
            UIUtils.showShortMessage(this, R.string.user_register_no_error_tip);
            return;
        }
        if (StringUtils.isNullOrEmpty(registering.Phone)) {
            UIUtils.showShortMessage(this, R.string.phone_null);
            return;
        }
        if (!StringUtils.IsValidMobileNo(registering.Phone)) {
            UIUtils.showShortMessage(this, R.string.phone_error);
            return;
        }
        // Map keys are the request field names, each read from the Registering built in
        // loadSubmitUI.
        Map<String, String> param = new HashMap<String, String>();
        param.put("HospitalCode", registering.HospitalCode);
        param.put("DoctorId", registering.DoctorId);
        param.put("DoctorName", registering.DoctorName);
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
        param.put("ClinicFee", registering.ClinicFee);
        param.put("ExpertsFee", registering.ExpertsFee);

        param.put("SeeDoctorDate", registering.SeeDoctorDate);
        param.put("UserId", registering.UserId);
        param.put("Yy", registering.Yy);
        // Stored before the call so the callback mutates this same object, which the success
        // dialog later passes on.
        this.registering = registering;
        // Both callbacks dismiss this progress dialog before showing anything else.
        dialog = ProgressHUD.show(this, getString(R.string.loading_registering), true, true, null);
        DoctorManager.submitProfessor(param, new ContentListener<RegisteringResult>() {
            @Override
            public void onSuccess(RegisteringResult result) {
                dialog.dismiss();

                // There are two levels of status. When ret is not MUNICIPAL_SUCCESS_CODE, the
                // server's msg is shown. When it is, MsgType picks the outcome: "1000" completes
                // the booking, four specific codes map to localized error strings, and any other
                // value shows the server's ErrMsg.
                if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
                    if(result.MsgType.equals("1000")){
                    	ProfessorRegActivity.this.registering.ReserveNo = result.ReserveNo;
                    	ProfessorRegActivity.this.registering.getTime = result.getTime;
                    	// The dialog is shown only after ReserveNo and getTime are copied, because
                    	// its onNo handler forwards the registering field.
                    	showSuccessDialog();
                    }else if(result.MsgType.equals("10001")){
                    	UIUtils.showShortMessage(ProfessorRegActivity.this, getString(R.string.error_1001));
                    }else if(result.MsgType.equals("10002")){
                    	UIUtils.showShortMessage(ProfessorRegActivity.this, getString(R.string.error_1002));
                    }else if(result.MsgType.equals("10003")){
                    	UIUtils.showShortMessage(ProfessorRegActivity.this, getString(R.string.error_1003));
                    }else if(result.MsgType.equals("10004")){
                    	UIUtils.showShortMessage(ProfessorRegActivity.this, getString(R.string.error_1004));
                    }else{
                    	UIUtils.showShortMessage(ProfessorRegActivity.this, result.ErrMsg);
                    }
                } else {
                    UIUtils.showShortMessage(ProfessorRegActivity.this, result.msg);
                }
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                dialog.dismiss();
                UIUtils.showShortMessage(ProfessorRegActivity.this, R.string.network_error);
            }
        });
    }

    private void showSuccessDialog() {
        ShowMessageDialog dialog = new ShowMessageDialog();
        dialog.setListener(new ShowMessageDialog.OnYesNoListener() {
            @Override
            public void onYes(ShowMessageDialog dialog) {
            }

            @Override
            public void onNo(ShowMessageDialog dialog) {
                // Forwards the completed Registering as a serializable extra. The confirmation
                // screen reads it from ACTION_REGISTERING_TO_SUBMIT.
                Intent i = new Intent(ProfessorRegActivity.this, ProfessorRegSubmitActivity.class);
                i.putExtra(Constants.ACTION_REGISTERING_TO_SUBMIT, registering);
                startActivity(i);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        // The two insurance buttons work as an exclusive pair: selecting one deselects the other
        // and sets the matching type code.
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
        // Cancelled results, and results for other request codes, are ignored and leave the fields
        // unchanged.
        if (requestCode == INTENT_REQUEST_CHOOSE_CODE && resultCode == RESULT_OK) {
            User user = (User) data.getSerializableExtra(Constants.ACTION_USER_TO_REG_RESULT);
            setupUserData(user);
        }
    }

    private void setupUserData(User user) {
        inputRegisteringName.setText(user.sick_name);
        inputRegisteringNo.setText(user.card_no);
        inputRegisteringPhone.setText(user.phone);
        // Only "0" selects myself; every other value selects city, so currentRegisteringType
        // always ends up "0" or "1".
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
