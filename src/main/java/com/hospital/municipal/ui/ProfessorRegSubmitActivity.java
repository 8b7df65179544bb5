/*
 * Confirmation screen for an expert booking that has already been accepted. It receives the
 * completed Registering from ProfessorRegActivity, including the reserve number and get time from
 * the server reply. onCreate reads that extra, and setupData copies it into the views bound by
 * initComponents. The register button returns to MainActivity and finishes this screen. A submit
 * path also resends the booking with its ReserveNo through DoctorManager.submitProfessor, then
 * shows a dialog that also leads back to MainActivity.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Registering;
import com.hospital.municipal.result.RegisteringResult;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.ShowMessageDialog;

import java.util.HashMap;
import java.util.Map;

public class ProfessorRegSubmitActivity extends AbstractActivity {

    private ProgressHUD dialog;

    /**
     * Set once from the Intent in onCreate; setupData and submit both assume it is non-null.
     */
    private Registering registering;

    private TextView textDoctorName;

    private TextView textDoctorTime;

    private TextView textName;

    private TextView textNo;

    private TextView textPhone;

    private TextView textType;

    private TextView textTimeOrder;

    private TextView textRegisterNo;

    private TextView textGetTime;

    private TextView textMoney1;

    private TextView textMoney2;

    private TextView textMoney3;

    public ProfessorRegSubmitActivity() {
        super(R.layout.activity_professor_reg_submit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registering = (Registering) getIntent().getSerializableExtra(Constants.ACTION_REGISTERING_TO_SUBMIT);
        setupData();
    }

    private void setupData() {
        textDoctorName.setText(registering.DoctorName);
        textDoctorTime.setText(registering.dateName);
        textName.setText(registering.SickName);
        textNo.setText(registering.CardNo);
        textPhone.setText(registering.Phone);
        // The insurance type is shown as text derived by Registering.getCityType rather than as
        // the raw "0"/"1" code.
        textType.setText(registering.getCityType());
        textTimeOrder.setText(registering.BeginTime + "-" + registering.EndTime);
        // ReserveNo and getTime were filled by the previous screen from the server's success
        // reply.
        textRegisterNo.setText(registering.ReserveNo);
        textGetTime.setText(registering.getTime);
        // The previous screen already defaulted empty fees to "0". The check is repeated here so a
        // null fee still renders as "0" plus the yuan suffix.
        textMoney1.setText((StringUtils.isNullOrEmpty(registering.RegistryFee) ? "0" : registering.RegistryFee)
                + getString(R.string.yuan));
        textMoney2.setText((StringUtils.isNullOrEmpty(registering.ClinicFee) ? "0" : registering.ClinicFee)
                + getString(R.string.yuan));
        textMoney3.setText((StringUtils.isNullOrEmpty(registering.ExpertsFee) ? "0" : registering.ExpertsFee)
                + getString(R.string.yuan));
    }

    @Override
    protected void initComponents() {
        textDoctorName = (TextView) findView(R.id.activity_professor_reg_text_name);
        textDoctorTime = (TextView) findView(R.id.activity_professor_reg_text_time);

        textName = (TextView) findView(R.id.view_registering_text_name);
        textNo = (TextView) findView(R.id.view_registering_text_no);
        textPhone = (TextView) findView(R.id.view_registering_text_phone);
        textType = (TextView) findView(R.id.view_registering_text_type);

        textTimeOrder = (TextView) findView(R.id.view_registering_text_time_order);
        textRegisterNo = (TextView) findView(R.id.view_registering_text_register_no);
        textGetTime = (TextView) findView(R.id.view_registering_text_get_time);
        textMoney1 = (TextView) findView(R.id.view_registering_text_money1);
        textMoney2 = (TextView) findView(R.id.view_registering_text_money2);
        textMoney3 = (TextView) findView(R.id.view_registering_text_money3);

        Button buttonRegistering = (Button) findView(R.id.view_registering_button_registering);
        // The main button does not resubmit. It opens MainActivity and calls finish so Back does
        // not return to this confirmation.
        buttonRegistering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfessorRegSubmitActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void submit() {
        // Only presence is checked here (name, card number, phone), with no format checks. The
        // first missing field shows a message and stops before any request.
        if (StringUtils.isNullOrEmpty(registering.SickName)) {
            UIUtils.showShortMessage(this, R.string.name_null);
            return;
        }
        if (StringUtils.isNullOrEmpty(registering.CardNo)) {
            UIUtils.showShortMessage(this, R.string.no_null);
            return;
        }
        if (StringUtils.isNullOrEmpty(registering.Phone)) {
            UIUtils.showShortMessage(this, R.string.phone_null);
            return;
        }
        // Same fields as the first submission, plus the ReserveNo from the earlier reply. Yy is
        // not included.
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
        param.put("ReserveNo", registering.ReserveNo);
        param.put("UserId", registering.UserId);

        // Dismissed in both callbacks before any message or dialog appears.
        dialog = ProgressHUD.show(this, getString(R.string.loading_registering), true, true, null);
        DoctorManager.submitProfessor(param, new ContentListener<RegisteringResult>() {
            @Override
            public void onSuccess(RegisteringResult result) {
                dialog.dismiss();

                // Only ret is checked here, with no MsgType branching. A non-success ret shows the
                // server's ErrMsg.
                if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
                    showSuccessDialog();
                } else {
                    UIUtils.showShortMessage(ProfessorRegSubmitActivity.this, result.ErrMsg);
                }
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                dialog.dismiss();
                UIUtils.showShortMessage(ProfessorRegSubmitActivity.this, R.string.network_error);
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
                // onNo leaves the booking flow by opening MainActivity and finishing this screen.
                Intent i = new Intent(ProfessorRegSubmitActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

}
