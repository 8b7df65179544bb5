/*
 * Shows a doctor on two switchable panels: one with the doctor's details, and one with a pager of
 * schedule pages loaded from the server. The doctor, an optional department and the starting panel
 * arrive as intent extras. onCreate sizes the tab underline, picks the starting panel, fills in
 * the details and starts the schedule request. The underline width computed in setupTabLine is
 * reused whenever the panels switch, and the pager and its tab strip are wired up only once a
 * successful reply arrives.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.DoctorPlanAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.result.PlanResult;
import com.hospital.municipal.util.DisplayUtil;
import com.hospital.municipal.util.Logger;
import com.astuetz.PagerSlidingTabStrip;
import com.hospital.municipal.view.DoctorType;
import com.hospital.municipal.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class RegisteringListActivity extends AbstractActivity implements OnClickListener {

	private static final String TAG = "RegisteringListActivity";

	/**
	 * Pixel margin around the underline within each half of the screen; setupTabLine shows the
	 * arithmetic.
	 */
	private static final int TAB_MARGIN = 40;

	private Office office;
	private Doctor doctor;

	private ImageView tabLine;
	private LinearLayout layoutRegisteringTime;
	private TextView textRegisteringTime;
	private LinearLayout layoutRegisteringPrefessor;
	private TextView textRegisteringPrefessor;
	private ViewPager pager;

	/**
	 * Underline width, set once by setupTabLine and read by changePrefessorUI.
	 */
	private int tabWidth;

	private TextView textName;
	private TextView textHosptial;
	private TextView textOffice;
	private TextView textGoodfor;
	private View viewInfo;
	private View viewPlan;

	private PagerSlidingTabStrip tabs;

	private DoctorPlanAdapter adatper;
	
	private ProgressHUD dialog;

	public RegisteringListActivity() {
		super(R.layout.activity_registering_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before changeTimeUI or changePrefessorUI, because both read tabWidth and the
		// layout params set here.
		setupTabLine();
		office = (Office) this.getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE);
		doctor = (Doctor) this.getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO);
		DoctorType activityType = (DoctorType) this.getIntent().getSerializableExtra(Constants.ACTION_DOCTOR_TO_INFO_PLAN);
		// Only DoctorTypeInfo opens the details panel; any other value, including a missing extra,
		// opens the schedule panel.
		if(activityType == DoctorType.DoctorTypeInfo){
			changeTimeUI();
		}else{
			changePrefessorUI();
		}
		setupDoctorInfo();
		setupViewData();
	}

	/**
	 * Accessors for the extras read in onCreate. Both are null until onCreate runs, and office may
	 * stay null afterwards.
	 */
	public Doctor getDoctor() {
		return doctor;
	}

	public Office getOffice() {
		return office;
	}

	@Override
	protected void initComponents() {
		tabs = (PagerSlidingTabStrip) findView(R.id.tabs);
		pager = (ViewPager) findView(R.id.pager);
		viewInfo = findView(R.id.activity_registering_list_info);
		viewPlan = findView(R.id.activity_registering_list_plan);
		tabLine = (ImageView) findView(R.id.activity_home_image_line);
		layoutRegisteringTime = (LinearLayout) findView(R.id.activity_home_layout_company);
		textRegisteringTime = (TextView) findView(R.id.activity_home_text_company);
		layoutRegisteringPrefessor = (LinearLayout) findView(R.id.activity_home_layout_community);
		textRegisteringPrefessor = (TextView) findView(R.id.activity_home_text_community);
		layoutRegisteringTime.setOnClickListener(this);
		layoutRegisteringPrefessor.setOnClickListener(this);

		textName = (TextView) findView(R.id.view_doctor_info_text_name);
		textHosptial = (TextView) findView(R.id.view_doctor_info_text_hosptial);
		textOffice = (TextView) findView(R.id.view_doctor_info_text_office);
		textGoodfor = (TextView) findView(R.id.view_doctor_info_text_goodfor);
	}

	private void setupDoctorInfo() {
		// doctor is dereferenced without a check, so that extra is required.
		textName.setText(getString(R.string.registering_list_name, doctor.doctorname));
		textHosptial.setText(getString(R.string.registering_list_hosptial, getString(R.string.hosptial_name)));
		// A null office shows an empty department name, and setupViewData sends an empty DepartId.
		textOffice.setText(getString(R.string.registering_list_office, office != null ? office.DepartName : ""));
		textGoodfor.setText(doctor.doctorinro);

	}

	private void setupTabLine() {
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		// Each tab is half the screen minus a margin on both sides. On a 1080-pixel-wide screen
		// that is 1080 / 2 - 40 * 2 = 460 pixels, starting 40 pixels in.
		tabWidth = dm.widthPixels / 2 - TAB_MARGIN * 2;
		params.width = tabWidth;
		params.leftMargin = TAB_MARGIN;
		tabLine.setLayoutParams(params);
	}

	private void setupViewData() {
		
		dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("HospitalCode", Constants.MUNICIPAL_ID);
		// The schedule is requested per hospital, doctor and department.
		param.put("DoctorId", doctor.doctorid);
		param.put("DepartId", office != null ? office.DepartId : "");
		
		DoctorManager.getDoNoInfoWeekInfo(param, new ContentListener<PlanResult>() {

			@Override
			public void onSuccess(PlanResult result) {
				// The pager is filled only when data is present and ret is the success code;
				// otherwise it stays empty. The progress dialog is dismissed in every case.
				if(result.data != null){
					Logger.i(TAG, "result: " + result.data.size());
					if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
						adatper = new DoctorPlanAdapter(getSupportFragmentManager(), result.data);
						pager.setAdapter(adatper);
						// setViewPager comes after setAdapter so the tab strip sees the adapter's
						// pages.
						tabs.setViewPager(pager);
					}
				}
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable throwable, String msg) {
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

	private void changePrefessorUI() {
		textRegisteringTime.setTextColor(getResources().getColor(R.color.app_darkgrey));
		textRegisteringPrefessor.setTextColor(getResources().getColor(R.color.app_title_blue));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		// Moves the underline into the second half. With the 460-pixel tab from a 1080-pixel
		// screen, 460 + 40 * 3 = 580, which is the midpoint 540 plus the same 40-pixel margin.
		params.leftMargin = tabWidth + TAB_MARGIN * 3;
		tabLine.setLayoutParams(params);
		
		viewInfo.setVisibility(View.GONE);
		viewPlan.setVisibility(View.VISIBLE);
	}

	private void changeTimeUI() {
		textRegisteringTime.setTextColor(getResources().getColor(R.color.app_title_blue));
		textRegisteringPrefessor.setTextColor(getResources().getColor(R.color.app_darkgrey));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		// Returns the underline to the first half, at the same margin setupTabLine used.
		params.leftMargin = TAB_MARGIN;
		tabLine.setLayoutParams(params);
		
		viewInfo.setVisibility(View.VISIBLE);
		viewPlan.setVisibility(View.GONE);
	}
}
