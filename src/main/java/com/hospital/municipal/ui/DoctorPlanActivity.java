/*
 * Shows one doctor's bookable slots for one day. The department, doctor, date and an entry type
 * come from the intent, and the entry type only decides which of two server addresses is asked.
 * The date from the intent is shown at once and is replaced by the date the server returns when
 * slots exist. PlanAdapter then lists those slots together with the doctor and department.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.adapter.PlanAdapter;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.result.DayPlanResult;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.TitleView;

import java.util.HashMap;

public class DoctorPlanActivity extends AbstractActivity {

    private Office office;
    private Doctor doctor;
    private String date;
    /**
     * Compared with MUNICIPAL_DOCTOR_SPECIAL_TYPE; null or any other value keeps the regular day
     * URL.
     */
    private String entryType;

    private TitleView titleView;
    private TextView textDate;
    private ListView listView;
    private PlanAdapter adapter;

    private ProgressHUD dialog;

    public DoctorPlanActivity() {
        super(R.layout.activity_doctor_plan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        office = (Office) getIntent().getSerializableExtra(Constants.ACTION_DATE_TO_PLAN_OFFICE);
        doctor = (Doctor) getIntent().getSerializableExtra(Constants.ACTION_DATE_TO_PLAN_DOCTOR);
        date = getIntent().getStringExtra(Constants.ACTION_DATE_TO_PLAN_DATE);
        entryType = getIntent().getStringExtra(Constants.ACTION_DATE_TO_PLAN_DATE_TYPE);
        // Runs after super.onCreate and after the extras are read, since it uses the bound views,
        // office and doctor.
        setupData();
    }

    @Override
    protected void initComponents() {
        titleView = (TitleView) findView(R.id.activity_view_title);
        textDate = (TextView) findView(R.id.view_doctor_plan_text_date);
        listView = (ListView) findView(R.id.activity_doctor_plan_listview);
    }

    private void setupData() {
        textDate.setText(getString(R.string.registering_date, date));
        titleView.setTitleText(office.DepartName + "-" + doctor.doctorname);
        dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        HashMap<String, String> param = new HashMap<>();
        param.put("HospitalCode", Constants.MUNICIPAL_ID);
        param.put("DoctorId", doctor.doctorid);
        param.put("DepartId", office.DepartId);
        param.put("day", date);
        String url = Constants.SERVER_DOCTOR_DAY_URL;
        // equals is called on the constant, so a missing entryType simply selects the default URL.
        if (Constants.MUNICIPAL_DOCTOR_SPECIAL_TYPE.equals(entryType)) {
            url = Constants.SERVER_SPECIAL_DOCTOR_DAY_URL;
        }
        DoctorManager.getDoctorPlanByDate(url, param, new ContentListener<DayPlanResult>() {
            @Override
            public void onSuccess(DayPlanResult result) {
                // All three levels must be present and the list non-empty. Otherwise the list is
                // hidden and the intent's date stays on screen.
                if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                    textDate.setText(getString(R.string.registering_date, result.data.date));
                    listView.setVisibility(View.VISIBLE);
                    adapter = new PlanAdapter(DoctorPlanActivity.this, doctor, office, result.data, R.layout.view_plan_item);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                }
                // Dismissed on success whether or not slots were found. Errors only dismiss,
                // leaving the screen as first set up.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                dialog.dismiss();
            }
        });
    }

}
