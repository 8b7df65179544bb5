/*
 * Shows a doctor's schedule as a month calendar, with a second tab holding a fixed text for that
 * doctor. The doctor id and name come from the starting Intent. The schedule request colours each
 * upcoming day by whether the doctor works. Its reply is kept in datas, so a later tap on a
 * working day opens UnionPlanActivity for that date. The two tab headers move one underline and
 * swap which of the info and calendar views is visible.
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

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.OfficeManager;
import com.hospital.municipal.model.Date35;
import com.hospital.municipal.result.Date35Result;
import com.hospital.municipal.util.DisplayUtil;
import com.hospital.municipal.util.Logger;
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

public class UnionDateActivity extends AbstractActivity implements
		View.OnClickListener {
	private static final String TAG = "UnionDateActivity";
	/**
	 * Margin in pixels on each side of the tab underline; it is used both for the underline width
	 * and for where it sits under each tab.
	 */
	private static final int TAB_MARGIN = 40; // 默认边距
	private ImageView tabLine;
	private LinearLayout layoutRegisteringTime;
	private TextView textRegisteringTime;
	private LinearLayout layoutRegisteringPrefessor;
	private TextView textRegisteringPrefessor;
	private TitleView titleView;
	private View viewInfo;
	private View viewDate;
	private TextView textInfo;

	private CaldroidFragment caldroidFragment;

	private int tabWidth;
	private String doctorId;
	private String doctorName;
	private ProgressHUD dialog;
	private SimpleDateFormat format;

	/**
	 * Schedule entries from the server, one per day counting from today. This stays null until a
	 * request succeeds, and clickDate ignores taps until then.
	 */
	private List<Date35> datas;

	public UnionDateActivity() {
		super(R.layout.activity_union_date);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doctorId = getIntent().getStringExtra(Constants.ACTION_UNION_TO_DATE_ID);
		doctorName = getIntent().getStringExtra(Constants.ACTION_UNION_TO_DATE_NAME);
		// setupTabLine must run before changePrefessorUI, because that method reads tabWidth.
		// setupDateView must run before setupViewData, because the reply callback draws into
		// caldroidFragment.
		setupTabLine();
		setupDateView();
		changePrefessorUI();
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
		textInfo = (TextView) findView(R.id.activity_union_date_text_info);
	}

	/**
	 * 点击具体日期
	 * 
	 * @param date
	 */
	private void clickDate(Date date) {
		// A day is opened only when some entry's date string equals the tapped day formatted as
		// yyyy-MM-dd and has Work 1. Duplicate entries for one day are fine: any single working
		// match is enough. With no data, or no match, the tap does nothing.
		if (datas != null && datas.size() > 0) {
			// 获取格式
			String dateString = format.format(date);
			boolean canClick = false;
			// 遍历检测
			for (Date35 date35 : datas) {
				if (date35.date.equals(dateString)) {
					if (date35.Work == 1) {// 判断是否出诊
						canClick = true;
					}
				}
			}
			if (canClick) {
				// 跳转到医生排班详情
				loadDoctorPlanUI(dateString);
			}
		}
	}

	/**
	 * 跳转至专家排班
	 * 
	 * @param date
	 */
	private void loadDoctorPlanUI(String date) {
		// The id and name are passed under the same keys this activity was started with, plus the
		// chosen yyyy-MM-dd date string.
		Intent i = new Intent(this, UnionPlanActivity.class);
		i.putExtra(Constants.ACTION_UNION_TO_DATE_ID, doctorId);
		i.putExtra(Constants.ACTION_UNION_TO_DATE_NAME, doctorName);
		i.putExtra(Constants.ACTION_UNION_TO_DATE_DATE, date);
		startActivity(i);
	}

	/**
	 * 初始化数据
	 */
	private void setupViewData() {

		titleView.setTitleText(doctorName);
		// format is created here and reused by the reply callback and clickDate, so both compare
		// and log dates as yyyy-MM-dd.
		format = new SimpleDateFormat("yyyy-MM-dd");

		dialog = ProgressHUD.show(this, getString(R.string.loading), true, true,
				null);

		// 请求参数
		Map<String, String> param = new HashMap<String, String>();
		param.put("DoctorId", doctorId);
		OfficeManager.getUnionByDate(param,
				new ContentListener<Date35Result>() {

					@Override
					public void onSuccess(Date35Result result) {
						// A non-success ret leaves the calendar unchanged but still closes the
						// dialog. An error also only closes the dialog.
						if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
							Calendar calendar = Calendar.getInstance();
							Date currentDate = calendar.getTime();
							String currentFormat = format.format(currentDate);
							datas = result.data;
							// Entries are placed by position, not by their date field: index i
							// colours the day i days after today. For example, i = 3 marks the day
							// three days from now. Index 0 is skipped, so today keeps the red mark
							// from setupDateView.
							for (int i = 0; i < result.data.size(); i++) {
								if (i == 0) {//跳过第一天
									continue;
								}
								Date35 date35 = result.data.get(i);
								Calendar cal = Calendar.getInstance();
								cal.add(Calendar.DATE, i);
								Date colorDate = cal.getTime();
								Logger.i(TAG, "date: "+format.format(colorDate)+",i="+i);
								if (date35.Work==1) {//正常
									caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.button_cell_selected_date_selector), colorDate);
									caldroidFragment.setTextColorForDate(R.color.app_white, colorDate);
								} else {//不出诊
									caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.button_cell_normal_date_selector), colorDate);
									caldroidFragment.setTextColorForDate(R.color.app_normal_color, colorDate);
								}
								// The calendar is redrawn once per entry, inside the loop.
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

	/**
	 * 初始化专家信息
	 */
	private void setupDoctorInfo() {
		String info = getString(R.string.union_info_1);
		// Unknown or null ids fall back to the first text, which is also what the ZJZ1 branch
		// picks.
		if("ZJZ1".equals(doctorId)){
			info = getString(R.string.union_info_1);
		} else if("ZJZ2".equals(doctorId)){
			info = getString(R.string.union_info_2);
		} else if("ZJZ3".equals(doctorId)){
			info = getString(R.string.union_info_3);
		}else if("ZJZ4".equals(doctorId)){
			info = getString(R.string.union_info_4);
		}else if("ZJZ5".equals(doctorId)){
			info = getString(R.string.union_info_5);
		}
		textInfo.setText(info);
	}

	/**
	 * 初始化TAB滑动条
	 */
	private void setupTabLine() {
		DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine
				.getLayoutParams();
		// The underline spans half the screen minus a margin on each side. On a 720 px wide screen
		// this gives 360 - 80 = 280 px, starting 40 px from the left under the first tab.
		tabWidth = metrics.widthPixels / 2 - 2 * TAB_MARGIN;
		params.width = tabWidth;
		params.leftMargin = TAB_MARGIN;
		tabLine.setLayoutParams(params);
	}

	/**
	 * 初始化日历
	 */
	private void setupDateView() {
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
		// 显示新的UI
		caldroidFragment = new CaldroidFragment();
		Bundle args = new Bundle();
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0 while Caldroid expects 1 to 12, hence the +1. The calendar
		// opens on the current month with swiping enabled.
		args.putInt(CaldroidFragment.MONTH, calendar.get(Calendar.MONTH) + 1);
		args.putInt(CaldroidFragment.YEAR, calendar.get(Calendar.YEAR));
		args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
		args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
		caldroidFragment.setArguments(args);

		Calendar cal = Calendar.getInstance();
		// Marks the current day with a red background and white text before the schedule arrives.
		Date redDate = cal.getTime();

		if (caldroidFragment != null) {
			caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.date_red),
					redDate);
			caldroidFragment.setTextColorForDate(R.color.app_white, redDate);
		}
		FragmentTransaction t = getSupportFragmentManager()
				.beginTransaction();
		t.replace(R.id.activity_doctor_date_layout_date, caldroidFragment);
		t.commit();
		// The listener field is already set by now, since field initialisers run before onCreate.
		caldroidFragment.setCaldroidListener(listener);
	}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The company layout is the time tab, which shows the doctor text. The community layout is
		// the professor tab, which shows the calendar.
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
	 * 切换到专家号
	 */
	private void changePrefessorUI() {
		textRegisteringTime.setTextColor(getResources().getColor(
				R.color.app_darkgrey));
		textRegisteringPrefessor.setTextColor(getResources().getColor(
				R.color.app_title_blue));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine
				.getLayoutParams();
		// Moves the underline into the right half. With the 720 px example: 280 + 120 = 400 px,
		// which is the half-screen point of 360 plus one 40 px margin.
		params.leftMargin = tabWidth + 3 * TAB_MARGIN;
		tabLine.setLayoutParams(params);
		viewInfo.setVisibility(View.GONE);
		viewDate.setVisibility(View.VISIBLE);
	}

	/**
	 * 切换到时间点
	 */
	private void changeTimeUI() {
		textRegisteringTime.setTextColor(getResources().getColor(
				R.color.app_title_blue));
		textRegisteringPrefessor.setTextColor(getResources().getColor(
				R.color.app_darkgrey));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine
				.getLayoutParams();
		// Returns the underline to the same left margin that setupTabLine set.
		params.leftMargin = TAB_MARGIN;
		tabLine.setLayoutParams(params);
		viewInfo.setVisibility(View.VISIBLE);
		viewDate.setVisibility(View.GONE);
	}
}
