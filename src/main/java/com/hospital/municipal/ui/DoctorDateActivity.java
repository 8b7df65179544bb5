/*
 * Shows one doctor's details and a month calendar in which the days the server reports as working
 * days can be tapped to open the plan screen for that day. onCreate reads the office, doctor and
 * entry type from the intent, then lays out the tab underline and attaches the calendar. It then
 * starts the schedule request, whose callback fills datas and colours the calendar. Taps on
 * calendar days go through clickDate, which checks datas and only then starts DoctorPlanActivity
 * with the chosen date. Two tabs switch between the info panel and the calendar panel by moving an
 * underline and toggling visibility.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Date35;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.result.Date35Result;
import com.hospital.municipal.util.DisplayUtil;
import com.hospital.municipal.util.Logger;
import com.hospital.municipal.view.DoctorType;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.TitleView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 5周内开诊表
 * @Package com.hospital.municipal.ui
 */
public class DoctorDateActivity extends AbstractActivity implements View.OnClickListener{

    private static final String TAG = "DoctorDateActivity";

    /**
     * Pixel inset of the tab underline from the left edge of each half of the screen; setupTabLine
     * and changePrefessorUI both derive positions from it.
     */
    private static final int TAB_MARGIN = 40;

    private ImageView tabLine;

    private LinearLayout layoutRegisteringTime, layoutRegisteringPrefessor;

    private TextView textRegisteringTime, textRegisteringPrefessor;
    
    private TitleView titleView;
    
    private View viewInfo, viewDate;
    
    private ImageView imageIcon;
    
    private TextView textName;
    
    private TextView textHosptial;
    
    private TextView textOffice;
    
    private TextView textGoodfor;
    
    private Office office;
    
    private Doctor doctor;
    
    /**
     * Entry type passed in by the caller; it picks the schedule URL in setupViewData and is
     * forwarded unchanged to DoctorPlanActivity.
     */
    private String entryType;

    private CaldroidFragment caldroidFragment;
    
    private ProgressHUD dialog;

    /**
     * Underline width, half the screen width minus two margins, computed once in setupTabLine and
     * reused when the underline moves to the second tab.
     */
    private int tabWidth;
    
    /**
     * Day pattern yyyy-MM-dd, used both to match tapped dates against Date35.date and to pass the
     * chosen day on; it is assigned in setupViewData before the request, so it is set whenever
     * datas is non-null.
     */
    private SimpleDateFormat format;
    
    /**
     * Schedule entries from the last successful response; null until then, which makes clickDate
     * ignore taps.
     */
    private List<Date35> datas;

    public DoctorDateActivity() {
        super(R.layout.activity_doctor_date);
    }

    /**
     * Both plain and long taps on a day route to clickDate; month changes and view creation need
     * no handling.
     */
    private final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {
            clickDate(date);
        }

        @Override
        public void onChangeMonth(int month, int year) {

        }

        @Override
        public void onLongClickDate(Date date, View view) {
            clickDate(date);
        }

        @Override
        public void onCaldroidViewCreated() {

        }

    };
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupTabLine must run before either tab method below, because changePrefessorUI
        // positions the underline from tabWidth.
        setupTabLine();
        setupDateView();
        entryType = getIntent().getStringExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE_TYPE);
        office = (Office) getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE);
        doctor = (Doctor) getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO);
        titleView.setTitleText(office.DepartName +"-" + doctor.doctorname);
        DoctorType type = (DoctorType) getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_INFO_PLAN);
        // Any type other than DoctorTypeInfo, including a missing extra, opens on the calendar
        // tab.
        if(type == DoctorType.DoctorTypeInfo) {
            changeTimeUI();
        } else  {
            changePrefessorUI();
        }
        setupDoctorInfo();
        setupViewData();
        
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
        
        imageIcon = (ImageView) findView(R.id.view_doctor_info_image_icon);
        textName = (TextView) findView(R.id.view_doctor_info_text_name);
        textHosptial = (TextView) findView(R.id.view_doctor_info_text_hosptial);
        textOffice = (TextView) findView(R.id.view_doctor_info_text_office);
        textGoodfor = (TextView) findView(R.id.view_doctor_info_text_goodfor);
    }
    
    /**
     * Opens the plan screen only if some entry in datas has the same yyyy-MM-dd string and Work
     * equal to 1; if several entries share the date, one working entry is enough. Taps before the
     * data arrives, on an empty list or on non-working days do nothing.
     */
    private void clickDate( Date date) {
        if(datas != null && datas.size() > 0){
            String dateString = format.format(date);
            boolean canClick = false;
            for(Date35 date35 : datas){
                if(date35.date.equals(dateString)){
                    if(date35.Work == 1){
                        canClick = true;
                    }
                }
            }
            if(canClick){
                loadDoctorPlanUI(dateString);
            }
        }
    }
    
    private void loadDoctorPlanUI(String date) {
        Intent i = new Intent(this, DoctorPlanActivity.class);
        i.putExtra(Constants.ACTION_DATE_TO_PLAN_DOCTOR, doctor);
        i.putExtra(Constants.ACTION_DATE_TO_PLAN_OFFICE, office);
        i.putExtra(Constants.ACTION_DATE_TO_PLAN_DATE, date);
        i.putExtra(Constants.ACTION_DATE_TO_PLAN_DATE_TYPE, entryType);
        startActivity(i);
    }

    private void setupViewData() {
        format= new SimpleDateFormat("yyyy-MM-dd");
        dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        Map<String, String> param = new HashMap<String, String>();
        param.put("HospitalCode", Constants.MUNICIPAL_ID);
        param.put("DoctorId", doctor.doctorid);
        param.put("DepartId", office.DepartId);
        String url = Constants.SERVER_WEEK_35_URL;
        // Callers marked with the special-doctor entry type use the special day URL; all others
        // use the default schedule URL.
        if(Constants.MUNICIPAL_DOCTOR_SPECIAL_TYPE.equals(entryType)){
            url = Constants.SERVER_SPECIAL_DOCTOR_DAY35_URL;
        }
        DoctorManager.getDoctorByDate(url, param, new ContentListener<Date35Result>() {

            @Override
            public void onSuccess(Date35Result result) {
                // A non-success ret leaves the calendar uncoloured and datas unchanged, but the
                // dialog below is still dismissed.
                if(result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
                    Calendar calendar = Calendar.getInstance();
                    Date currentDate = calendar.getTime();
                    String currentDateStr = format.format(currentDate);
                    datas = result.data;
                    // Entry i colours the day i+1 days after today, so index 0 is tomorrow and
                    // index 34 is 35 days ahead; today is not recoloured here and keeps the red
                    // highlight from setupDateView. Working entries (Work == 1) get the selected
                    // style with white text, others the normal style.
                    for(int i =0 ; i<result.data.size() ; i++){
                        Date35 date35 = result.data.get(i);
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DAY_OF_MONTH, i+1);
                        Date colorDate =  cal.getTime();
                        Logger.i(TAG, "date: " + format.format(colorDate) + ",i="+i);
                        if(date35.Work == 1){
                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.button_cell_selected_date_selector), colorDate);
                            caldroidFragment.setTextColorForDate(R.color.app_white, colorDate);
                        } else {
                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.button_cell_normal_date_selector), colorDate);
                            caldroidFragment.setTextColorForDate(R.color.app_normal_color, colorDate);
                        }
                        caldroidFragment.refreshView();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                dialog.dismiss();
            }
            
        });
    }
    
    private void setupDoctorInfo() {
        Glide.with(this).load(doctor.img)
        .placeholder(R.drawable.icon_normal)
        .error(R.drawable.icon_normal)
        .crossFade()
        .into(imageIcon);
        textName.setText(getString(R.string.registering_list_name, doctor.doctorname));
        textHosptial.setText(getString(R.string.registering_list_hosptial, getString(R.string.hosptial_name)));
        textOffice.setText(getString(R.string.registering_list_office, office != null ? office.DepartName : ""));
        textGoodfor.setText(doctor.remark);
    }
    
    /**
     * Gives the underline half the screen width less TAB_MARGIN on each side; on a 1080-pixel
     * screen that is 540 - 80 = 460 pixels, starting 40 pixels in.
     */
    private void setupTabLine() {
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        tabWidth = dm.widthPixels/2 - (TAB_MARGIN * 2);
        params.width = tabWidth;
        params.leftMargin = TAB_MARGIN;
        tabLine.setLayoutParams(params);
    }

    private void setupDateView() {

        final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

        // Set up CaldroidFragment
        caldroidFragment = new CaldroidFragment();


        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to give the fragment the current month
        // as 1 to 12.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
        caldroidFragment.setArguments(args);

        // Highlight today
        Calendar calendar = Calendar.getInstance();
        Date redDate =  calendar.getTime();
        if(caldroidFragment != null){
            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.date_red), redDate);
            caldroidFragment.setTextColorForDate(R.color.app_white, redDate);
        }

        // Attach to the activity
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        t.replace(R.id.activity_doctor_date_layout_date, caldroidFragment);
        t.commit();
        caldroidFragment.setCaldroidListener(listener);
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
        // Moves the underline under the second tab: tabWidth + 3 * TAB_MARGIN equals half the
        // screen plus TAB_MARGIN, e.g. 460 + 120 = 580 = 540 + 40 on a 1080-pixel screen,
        // mirroring the first tab's 40-pixel inset.
        params.leftMargin = tabWidth + 3*TAB_MARGIN;
        tabLine.setLayoutParams(params);
        
        // The second tab hides the doctor info panel and shows the calendar; changeTimeUI does the
        // reverse.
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
