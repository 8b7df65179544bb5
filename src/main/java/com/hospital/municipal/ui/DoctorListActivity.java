/*
 * Lets the user pick a doctor in one department, either from a searchable list of all the
 * department's doctors or by choosing a working day on a calendar. Two tabs switch between these
 * views. Each tab loads its data from DoctorManager the first time it is shown and keeps it in
 * doctors or datas. The calendar tab colors each returned day, and tapping a working day opens
 * DoctorTypeActivity with the department and the date. onCreate shows the doctor-list tab first,
 * so its request is the first one sent.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.DoctorAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Date35;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.result.Date35Result;
import com.hospital.municipal.result.DoctorResult;
import com.hospital.municipal.util.DisplayUtil;
import com.hospital.municipal.util.Logger;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.RegisteringType;
import com.hospital.municipal.view.TitleView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListActivity extends AbstractActivity implements View.OnClickListener {

    private static final String TAG = "DoctorActivity";

    /**
     * Shared yyyy-MM-dd formatter. It is created in setupOfficeData. clickDate only reads it once
     * datas has been filled by that same request, so it is never read before being set.
     */
    private SimpleDateFormat format;
    private Office office;      //科室
    private TitleView titleView;    //标题
    private ImageView tabLine;      //下划线
    /**
     * Width of the underline in pixels. setupTabLine computes it once, and it is reused to place
     * the line under the second tab.
     */
    private int tabWidth;       //tab宽度
    private static final int TAB_MARGIN = 40;   //下划线边距

    private LinearLayout layoutRegisteringTime;     //时间按钮
    private LinearLayout layoutRegisteringPrefessor;   //专家按钮
    private TextView textRegisteringTime;       //时间标签
    private TextView textRegisteringPrefessor;     //专家标签

    /**
     * Full doctor list from the last successful load. searchDoctor builds a new filtered list from
     * it, so this one stays whole for later searches.
     */
    private List<Doctor> doctors;
    /**
     * Schedule days from the server. Each Date35 has a date string that clickDate matches against
     * yyyy-MM-dd text, and a Work flag where 1 marks a day the user may pick.
     */
    private List<Date35> datas;

    private ProgressHUD dialog;
    private DoctorAdapter adapter;
    private ListView listView;
    private View viewZj; //专家界面
    private LinearLayout viewDate;   //日期界面

    private EditText inputName;         //输入名称

    private CaldroidFragment caldroidFragment;

    /**
     * Active tab. Each tab switch overwrites it, including the one onCreate makes, so the value
     * read from the intent is replaced straight away.
     */
    private RegisteringType type;

    public DoctorListActivity() {
        super(R.layout.activity_doctor_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because it reads tabLine, which initComponents binds.
        setupTabLine();
        office = (Office) getIntent().getSerializableExtra(Constants.ACTION_REGISTERING_TO_DOCTOR);
        type = (RegisteringType) getIntent().getSerializableExtra(Constants.ACTION_REGISTERING_TO_DOCTOR_TYPE);
        if (office != null) {
            titleView.setTitleText(office.DepartName);
        }
        setupDate();
        // Selects the doctor-list tab, which also starts the first doctor request. setupDate runs
        // before it so the calendar already exists when either tab is shown.
        changeTimeUI();
    }

    /**
     * Opens the schedule for a tapped day only if a loaded Date35 has the same yyyy-MM-dd string
     * and Work equal to 1. Taps before the schedule arrives, or on unknown or non-working days, do
     * nothing. Example: a tap on a day passes only if an entry with exactly that date string and
     * Work 1 exists.
     */
    private void clickDate(Date date) {
        if (datas != null && datas.size() > 0) {
            String dateString = format.format(date);
            boolean canClick = false;
            for (Date35 date35: datas) {
                if (date35.date.equals(dateString) && date35.Work == 1) {
                    canClick = true;
                }
            }
            if (canClick) {
                loadDoctorPlanUI(dateString);
            }
        }
    }

    /**
     * Hands the department and the chosen date string to DoctorTypeActivity.
     */
    private void loadDoctorPlanUI(String date) {
        Intent i = new Intent(this, DoctorTypeActivity.class);
        i.putExtra(Constants.ACTION_DATE_TO_PLAN_OFFICE, office);
        i.putExtra(Constants.ACTION_DATE_TO_PLAN_DATE, date);
        startActivity(i);
    }

    private void setupDate() {
        new SimpleDateFormat("dd MMM yyyy");

        // Instantiate and setup Caldroid fragment
        caldroidFragment = new CaldroidFragment();
        Bundle args = new Bundle();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added. In March the calendar receives 3.
        args.putInt(CaldroidFragment.MONTH, calendar.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, calendar.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
        caldroidFragment.setArguments(args);

        Calendar cal = Calendar.getInstance();
        // Today's cell gets the red background and white text. The schedule coloring starts from
        // tomorrow, so it does not overwrite this cell.
        Date redDate = cal.getTime();
        if (caldroidFragment != null) {
            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.date_red), redDate);
            caldroidFragment.setTextColorForDate(R.color.app_white, redDate);
        }

        // Attach to the activity
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Places the calendar in the date container. Because replace is used, a second call swaps
        // the fragment rather than stacking another one.
        t.replace(R.id.activity_doctor_list_date, caldroidFragment);
        t.commit();

        // Setup listener
        caldroidFragment.setCaldroidListener(listener);
    }

    /**
     * Routes both tap and long press to clickDate, so the two gestures behave the same. Month
     * changes are ignored.
     */
    final private CaldroidListener listener = new CaldroidListener() {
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


    /**
     * Binds every view this activity uses. onCreate, setupTabLine and both tab methods assume
     * these fields are already set.
     */
    @Override
    protected void initComponents() {
        inputName = (EditText) findView(R.id.activity_doctor_list_input_name);
        Button buttonQuery = (Button) findView(R.id.activity_doctor_list_button_query);
        buttonQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDoctor();
            }
        });
        tabLine = (ImageView) findView(R.id.activity_home_image_line);
        layoutRegisteringTime = (LinearLayout) findView(R.id.activity_home_layout_company);
        textRegisteringTime = (TextView) findView(R.id.activity_home_text_company);
        layoutRegisteringPrefessor = (LinearLayout) findView(R.id.activity_home_layout_community);
        textRegisteringPrefessor = (TextView) findView(R.id.activity_home_text_community);

        // Both tab containers share onClick, which tells them apart by view id.
        layoutRegisteringTime.setOnClickListener(this);
        layoutRegisteringPrefessor.setOnClickListener(this);

        titleView = (TitleView) findView(R.id.activity_view_title);

        viewZj = findView(R.id.activity_doctor_view_zj);
        viewDate = (LinearLayout) findView(R.id.activity_doctor_date_layout_date_all);

        listView = (ListView) findView(R.id.activity_doctor_list);
    }

    /**
     * Filters the loaded doctors by a substring of their name and shows the matches. The full list
     * in doctors stays intact, so every search starts from all doctors, and an empty query matches
     * every name and restores the whole list. With no match, the list on screen is left as it was
     * and a short message appears. adapter is set in the same step that fills doctors, so it
     * exists whenever this loop runs. Nothing happens before the list has loaded.
     */
    private void searchDoctor() {
        String name = inputName.getText().toString();
        if (doctors != null && doctors.size() > 0) {
            List<Doctor> newDoctors = new ArrayList<>();
            for (Doctor d: doctors) {
                if (d.doctorname.contains(name)) {
                    newDoctors.add(d);
                }
            }
            if (newDoctors.size() > 0) {
                adapter.setData(newDoctors);
            } else {
                UIUtils.showShortMessage(this, R.string.query_doctor_not_found_tip);
            }
        }
    }

    /**
     * Sizes the underline to half the screen width minus a margin on each side and places it under
     * the first tab. Example: at 1080 px wide, tabWidth is 1080/2 - 80 = 460, and the line spans
     * 40 to 500.
     */
    private void setupTabLine() {
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        tabWidth = metrics.widthPixels / 2 - TAB_MARGIN * 2;
        params.width = tabWidth;
        params.leftMargin = TAB_MARGIN;
        tabLine.setLayoutParams(params);
    }

    /**
     * Requests all doctors of the department. On a success code with at least one doctor, it
     * stores the list and builds the adapter. Otherwise doctors stays empty and the next switch to
     * this tab asks again. The progress dialog is dismissed on every outcome.
     */
    private void setupViewData() {
        dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        Map<String, String> param = new HashMap<String, String>();
        param.put("HospitalID", Constants.MUNICIPAL_ID);
        Logger.i(TAG, "departid: " + office.MZKS);
        param.put("DepartId", office.DepartId);
        DoctorManager.getAllDoctorListByDepartId(param, new ContentListener<DoctorResult>() {
            @Override
            public void onSuccess(DoctorResult result) {
                if (result.data != null) {
                    Logger.i(TAG, "result: " + result.data.size());
                    if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE && result.data.size() > 0) {
                        doctors = result.data;
                        adapter = new DoctorAdapter(DoctorListActivity.this, office, result.data, R.layout.view_list_doctor_item);
                        listView.setAdapter(adapter);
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

    /**
     * Requests the department's day-by-day schedule and colors the calendar from it. Entry i is
     * drawn on the day i+1 days after today: entry 0 is tomorrow, entry 1 the day after, and so
     * on. Work 1 gets the selected style with white text; any other value gets the normal style.
     * Taps are then matched by each entry's own date string, not by this position.
     */
    public void setupOfficeData() {
        format = new SimpleDateFormat("yyyy-MM-dd");
        dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        Map<String, String> param = new HashMap<String, String>();
        param.put("HospitalCode", Constants.MUNICIPAL_ID);
        param.put("DepartId", office.DepartId);
        DoctorManager.getDoctorByDate(param, new ContentListener<Date35Result>() {
            @Override
            public void onSuccess(Date35Result result) {
                if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
                    Calendar calendar = Calendar.getInstance();
                    Date currentDate = calendar.getTime(); //得到当前的日期
                    format.format(currentDate);
                    datas = result.data;
                    for (int i=0; i<result.data.size(); i++) {
                        Date35 date35 = result.data.get(i);
                        Calendar cal = Calendar.getInstance();
                        // A fresh Calendar for each entry keeps every offset relative to today
                        // instead of adding up across iterations.
                        cal.add(Calendar.DAY_OF_MONTH, i+1);
                        Date colorDate = cal.getTime();
                        Logger.i(TAG, "date: " + format.format(colorDate) + ",i=" + i);
                        if (date35.Work == 1) {
                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.button_cell_selected_date_selector), colorDate);
                            caldroidFragment.setTextColorForDate(R.color.app_white, colorDate);
                        } else {
                            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.button_cell_normal_date_selector), colorDate);
                            caldroidFragment.setTextColorForDate(R.color.app_normal_color, colorDate);
                        }
                        // Redraws the calendar after each entry so its new colors appear.
                        caldroidFragment.refreshView();
                    }
                }
                // Dismissed whatever the result code. A non-success code leaves datas unset, so
                // the next switch to the calendar tab repeats the request.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                dialog.dismiss();
            }
        });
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

    /**
     * Shows the doctor-list tab: highlights its label, moves the underline back to the left margin
     * and hides the calendar. The doctor request runs only while doctors is still null or empty,
     * so returning to this tab reuses loaded data.
     */
    private void changeTimeUI() {
        textRegisteringTime.setTextColor(getResources().getColor(R.color.app_title_blue));
        textRegisteringPrefessor.setTextColor(getResources().getColor(R.color.app_darkgrey));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        params.leftMargin = TAB_MARGIN;
        tabLine.setLayoutParams(params);
        type = RegisteringType.RegisteringTypeNow;
        viewZj.setVisibility(View.VISIBLE);
        viewDate.setVisibility(View.GONE);
        if (doctors == null || doctors.size() == 0) {
            setupViewData();
        }
    }

    private void changePrefessorUI() {
        textRegisteringTime.setTextColor(getResources().getColor(R.color.app_darkgrey));
        textRegisteringPrefessor.setTextColor(getResources().getColor(R.color.app_title_blue));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // Moves the underline under the right half. tabWidth plus three margins puts its left edge
        // at half the width plus one margin, e.g. 460 + 120 = 580 on a 1080 px screen, matching
        // the 40 px inset of the first tab.
        params.leftMargin = tabWidth + 3 * TAB_MARGIN;
        tabLine.setLayoutParams(params);
        type = RegisteringType.RegisteringTypeTime;
        viewZj.setVisibility(View.GONE);
        viewDate.setVisibility(View.VISIBLE);
        // The schedule is fetched again only until a non-empty list has been stored.
        if (datas == null || datas.size() == 0) {
            setupOfficeData();
        }
    }

}
