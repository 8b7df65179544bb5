/*
 * Shows one doctor's details and that doctor's schedule for a single day passed in the intent,
 * with two tabs switching between an info panel and the schedule panel. onCreate reads the date,
 * office, doctor and starting tab from the intent, sizes the tab underline, fills the doctor
 * fields and then requests the day's schedule. The request callback rewrites the date label and
 * builds a PlanAdapter over the returned day data, or hides the list when there is nothing to
 * show.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.hospital.municipal.util.DisplayUtil;
import com.hospital.municipal.view.DoctorType;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.TitleView;

import java.util.HashMap;

/**
 * 医生单日排班
 * @Package com.hospital.municipal.ui
 */
public class DoctorInfoPlanActivity extends AbstractActivity implements View.OnClickListener{

    private static final String TAG = "DoctorDateActivity";

    private static final int TAB_MARGIN = 40;

    private ImageView tabLine;

    private LinearLayout layoutRegisteringTime, layoutRegisteringPrefessor;

    private TextView textRegisteringTime, textRegisteringPrefessor;
    
    private TitleView titleView;
    
    private View viewInfo, viewDate;
    
    private TextView textName;
    
    private TextView textHosptial;
    
    private TextView textOffice;
    
    private TextView textGoodfor;
    
    private Office office;
    
    private Doctor doctor;
    

    private ProgressHUD dialog;

    private int tabWidth;
    
    private TextView textDate;
    
    /**
     * Day string from the intent; shown in the date label and sent as the day parameter of the
     * request.
     */
    private String date;
    
    private ListView listView;
    
    private PlanAdapter adapter;
    

    public DoctorInfoPlanActivity() {
        super(R.layout.activity_doctor_info_plan);
    }

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the tab methods below, since changePrefessorUI places the underline from
        // the tabWidth computed here.
        setupTabLine();
        date = getIntent().getStringExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO_DATE);
        office = (Office) getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE);
        doctor = (Doctor) getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO);
        titleView.setTitleText(office.DepartName +"-" + doctor.doctorname);
        DoctorType type = (DoctorType) getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_INFO_PLAN);
        // Any type other than DoctorTypeInfo, including a missing extra, opens on the schedule
        // tab.
        if(type == DoctorType.DoctorTypeInfo) {
            changeTimeUI();
        } else  {
            changePrefessorUI();
        }
        setupDoctorInfo();
        setupData();
        
    }

    @Override
    protected void initComponents() {
        tabLine = (ImageView) findView(R.id.activity_home_image_line);
        layoutRegisteringTime = (LinearLayout) findView(R.id.activity_home_layout_company);
        textRegisteringTime = (TextView) findView(R.id.activity_home_text_company);
        layoutRegisteringPrefessor = (LinearLayout) findView(R.id.activity_home_layout_community);
        textRegisteringPrefessor = (TextView) findView(R.id.activity_home_text_community);
        layoutRegisteringTime.setOnClickListener(this);
        layoutRegisteringPrefessor.setOnClickListener(this);
        titleView = (TitleView) findView(R.id.activity_view_title);
        viewInfo = findView(R.id.activity_doctor_list_info);
        viewDate = findView(R.id.activity_doctor_date_layout_date_all);
        textDate = (TextView) findView(R.id.view_doctor_plan_text_date);
        listView = (ListView) findView(R.id.activity_doctor_plan_listview);
        
        textName = (TextView) findView(R.id.view_doctor_info_text_name);
        textHosptial = (TextView) findView(R.id.view_doctor_info_text_hosptial);
        textOffice = (TextView) findView(R.id.view_doctor_info_text_office);
        textGoodfor = (TextView) findView(R.id.view_doctor_info_text_goodfor);
    }
    

    private void setupData() {
        // The requested date is shown at once so the label is filled while the request runs;
        // onSuccess replaces it with the date the server returns.
        textDate.setText(getString(R.string.registering_date, date));
        titleView.setTitleText(office.DepartName +"-" + doctor.doctorname);
        dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("HospitalCode", Constants.MUNICIPAL_ID);
        param.put("DoctorId", doctor.doctorid);
        param.put("DepartId", office.DepartId);
        // Same hospital, doctor and department keys as the 35-day query, plus the requested day.
        param.put("day", date);
        DoctorManager.getDoctorPlanByDate(Constants.SERVER_DOCTOR_DAY_URL, param, new ContentListener<DayPlanResult>() {

            @Override
            public void onSuccess(DayPlanResult result) {
                // The date label needs only non-null data; the list also needs a non-empty list
                // and is hidden otherwise, so an empty day shows just the date.
                if(result.data != null){
                    textDate.setText(getString(R.string.registering_date, result.data.date));
                }
                if(result.data != null && result.data.list != null && result.data.list.size() > 0){
                    listView.setVisibility(View.VISIBLE);
                    // The adapter gets the whole day result rather than just its list, together
                    // with the doctor and office.
                    adapter = new PlanAdapter(DoctorInfoPlanActivity.this, doctor, office, result.data, R.layout.view_plan_item);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                }
                // The dialog is dismissed in both callbacks, whatever the result holds.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                dialog.dismiss();
            }
            
        });
    }
    
    private void setupDoctorInfo() {
        textName.setText(getString(R.string.registering_list_name, doctor.doctorname));
        textHosptial.setText(getString(R.string.registering_list_hosptial, getString(R.string.hosptial_name)));
        textOffice.setText(getString(R.string.registering_list_office, office != null ? office.DepartName : ""));
        textGoodfor.setText(doctor.remark);
    }
    
    private void setupTabLine() {
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // Half the screen width less TAB_MARGIN on each side; a 720-pixel screen gives 360 - 80 =
        // 280 pixels, starting 40 pixels in.
        tabWidth = dm.widthPixels/2 - (TAB_MARGIN * 2);
        params.width = tabWidth;
        params.leftMargin = TAB_MARGIN;
        tabLine.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_home_layout_company:
                changeTimeUI();
                break;
            case R.id.activity_home_layout_community:
                changePrefessorUI();
                break;
            default:
                break;
        }
    }

    private void changePrefessorUI() {

        textRegisteringTime.setTextColor(getResources().getColor(R.color.app_darkgrey));
        textRegisteringPrefessor.setTextColor(getResources().getColor(R.color.app_title_blue));


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // tabWidth + 3 * TAB_MARGIN is half the screen plus TAB_MARGIN, e.g. 280 + 120 = 400 = 360
        // + 40, so the underline sits under the second tab with the same inset as the first.
        params.leftMargin = tabWidth + 3*TAB_MARGIN;
        tabLine.setLayoutParams(params);
        
        // The second tab shows the schedule panel and hides the info panel; changeTimeUI reverses
        // both.
        viewInfo.setVisibility(View.GONE);
        viewDate.setVisibility(View.VISIBLE);
    }

    private void changeTimeUI() {
        textRegisteringTime.setTextColor(getResources().getColor(R.color.app_title_blue));
        textRegisteringPrefessor.setTextColor(getResources().getColor(R.color.app_darkgrey));
        

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        params.leftMargin = TAB_MARGIN;
        tabLine.setLayoutParams(params);
        
        viewInfo.setVisibility(View.VISIBLE);
        viewDate.setVisibility(View.GONE);
    }
}
