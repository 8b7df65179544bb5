/*
 * Shows a two-tab screen of hospital departments. The first tab lists offices fetched with
 * DepartType "1" in ptListView, the second lists those fetched with DepartType "3" in zjListView,
 * and only one list is visible at a time. The intent's RegisteringType picks the starting tab.
 * changeTimeUI and changePrefessorUI switch tabs by recolouring the labels, sliding the tabLine
 * indicator, setting type and loading that tab's offices the first time it shows. Each tab keeps
 * its fetched list as a cache so the search box can filter it locally. Tapping a first-tab office
 * opens RegisteringNowActivity, and tapping a second-tab office opens DoctorListActivity.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.RegisteringTimeAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.RegisteringManager;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.result.OfficeResult;
import com.hospital.municipal.util.DisplayUtil;
import com.hospital.municipal.util.Logger;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.RegisteringType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteringTimeActivity extends AbstractActivity implements View.OnClickListener {

	private static final String TAG = "RegisteringTimeActivity";
	/**
	 * Pixel gap kept between the tab indicator and the edges of its half of the screen; every
	 * indicator offset below is derived from it.
	 */
	private static final int TAB_MARGIN = 40;

	private LinearLayout layoutRegisteringTime;
	private TextView textRegisteringTime;
	private LinearLayout layoutRegisteringPrefessor;
	private TextView textRegisteringPrefessor;
	private ImageView tabLine;
	/**
	 * Indicator width, computed once in setupTabLine; changePrefessorUI needs it to place the line
	 * under the second tab.
	 */
	private int tabWidth;
	/**
	 * Which tab is showing; searchOffice uses it to pick the list to filter, and loadDoctorUI
	 * forwards it to DoctorListActivity.
	 */
	private RegisteringType type;
	
	private ListView ptListView;
	private ListView zjListView;
	private ProgressHUD dialog;
	/**
	 * Unfiltered office lists from the last successful load, null until then; searchOffice
	 * restores them when the query is empty.
	 */
	private List<Office> ptOffices;
	private List<Office> zjOffices;
	private RegisteringTimeAdapter ptAdapter;
	private RegisteringTimeAdapter zjAdapter;
	
	private EditText inputOffice;

	public RegisteringTimeActivity() {
		super(R.layout.activity_registering_time);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// tabLine is assigned only in initComponents, so that must have run by now, and this call
		// must precede the tab switch below because changePrefessorUI reads tabWidth.
		setupTabLine();
		
		// RegisteringTypeNow opens the first tab; any other value, including a missing extra
		// (null), opens the second.
		type = (RegisteringType) getIntent().getSerializableExtra(Constants.ACTION_MAIN_REGISTERING_TYPE);
		if (type == RegisteringType.RegisteringTypeNow) {
			changeTimeUI();
		} else {
			changePrefessorUI();
		}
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
		
		ptListView = (ListView) findView(R.id.activity_registering_time_pt_list);
		zjListView = (ListView) findView(R.id.activity_registering_time_zj_list);
		ptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(RegisteringTimeActivity.this, RegisteringNowActivity.class);
				// The selected Office is passed under the same key that loadDoctorUI uses for the
				// second tab, but it goes to a different screen.
				i.putExtra(Constants.ACTION_REGISTERING_TO_DOCTOR, ptAdapter.getItem(position));
				startActivity(i);
			}
		});
		
		zjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Second-tab offices open a doctor list instead, and they carry the current type
				// as well.
				loadDoctorUI(zjAdapter.getItem(position));
			}
		});
		
		inputOffice = (EditText) findView(R.id.activity_registering_time_input_office);
		Button buttonQuery = (Button) findView(R.id.activity_registering_time_button_query);
		buttonQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchOffice();
			}
		});
	}
	
	/**
	 * Filters the visible tab's cached offices by the text in inputOffice and hands the result to
	 * that tab's adapter. The cache itself is never modified, so clearing the box and searching
	 * again restores the full list. Nothing happens while the tab's cache is still null, for
	 * example before its load has succeeded.
	 */
	private void searchOffice() {
		String name = inputOffice.getText().toString();
		if (type == RegisteringType.RegisteringTypeNow) {
			if (StringUtils.isNullOrEmpty(name)) {
				if (ptOffices != null) {
					ptAdapter.setData(ptOffices);
				}
			} else {
				if (ptOffices != null && ptOffices.size() > 0) {
					List<Office> newOffices = new ArrayList<Office>();
					for (Office o : ptOffices) {
						// Plain case-sensitive substring match: with offices named Surgery and
						// Internal Medicine, the query "Surg" keeps only Surgery, while "surg"
						// keeps none.
						if (o.DepartName.contains(name)) {
							newOffices.add(o);
						}
					}

					if (newOffices.size() > 0) {
						ptAdapter.setData(newOffices);
					} else {
						// On no match the adapter keeps whatever it showed before, and only a
						// toast appears.
						UIUtils.showShortMessage(this, R.string.query_office_not_found_tip);
					}
				}
			}
		} else {
			if (StringUtils.isNullOrEmpty(name)) {
				if (zjOffices != null) {
					zjAdapter.setData(zjOffices);
				}
			} else {
				if (zjOffices != null && zjOffices.size() > 0) {
					List<Office> newOffices = new ArrayList<Office>();
					for (Office o : zjOffices) {
						if (o.DepartName.contains(name)) {
							newOffices.add(o);
						}
					}

					if (newOffices.size() > 0) {
						zjAdapter.setData(newOffices);
					} else {
						UIUtils.showShortMessage(this, R.string.query_office_not_found_tip);
					}
				}
			}
		}
	}
	
	private void loadDoctorUI(Office item) {
		Intent i = new Intent(this, DoctorListActivity.class);
		i.putExtra(Constants.ACTION_REGISTERING_TO_DOCTOR_TYPE, type);
		i.putExtra(Constants.ACTION_REGISTERING_TO_DOCTOR, item);
		startActivity(i);
	}

	private void setupTabLine() {
		DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		// Half the screen minus a margin on each side: on a 1080-pixel-wide screen, 540 - 80 =
		// 460, so the line spans pixels 40 to 500 under the first tab.
		tabWidth = metrics.widthPixels / 2 - TAB_MARGIN * 2;
		params.width = tabWidth;
		params.leftMargin = TAB_MARGIN;
		tabLine.setLayoutParams(params);
	}
	
	private void setupPtData() {
		// The dialog field is shared with setupZjData; whichever load started last holds it.
		dialog = ProgressHUD.show(this, getString(R.string.loading), true,	true, null);
		Map<String, String> param = new HashMap<String, String>();
		param.put("HospitalID", Constants.MUNICIPAL_ID);
		// DepartType "1" selects the first tab's offices; setupZjData asks for "3" with the same
		// hospital ID.
		param.put("DepartType", "1");
		RegisteringManager.getAllOfficeList(param, new ContentListener<OfficeResult>() {

			@Override
			public void onSuccess(OfficeResult result) {
				Logger.i(TAG, "result: " + result.data.size());
				// Only a success code with at least one office fills the cache. Otherwise
				// ptOffices stays null, so the next changeTimeUI call requests the list again.
				if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE && result.data.size() > 0) {
					ptOffices = result.data;
					
					ptAdapter = new RegisteringTimeAdapter(RegisteringTimeActivity.this, result.data,
							R.layout.view_list_registering_time_item);
					ptListView.setAdapter(ptAdapter);
					View footView = View.inflate(RegisteringTimeActivity.this,
							R.layout.view_foot_view, null);
					// The footer is added after setAdapter. A successful load fills ptOffices,
					// which stops changeTimeUI from calling this method again.
					ptListView.addFooterView(footView);
				}
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable throwable, String errorMessage) {
				dialog.dismiss();
			}
		});
	}
	
	private void setupZjData() {
		dialog = ProgressHUD.show(this, getString(R.string.loading), true,	true, null);
		Map<String, String> param = new HashMap<String, String>();
		param.put("HospitalID", Constants.MUNICIPAL_ID);
		param.put("DepartType", "3");
		RegisteringManager.getAllOfficeList(param, new ContentListener<OfficeResult>() {

			@Override
			public void onSuccess(OfficeResult result) {
				Logger.i(TAG, "result: " + result.data.size());
				if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE && result.data.size() > 0) {
					zjOffices = result.data;
					// Appends the office count to the second tab's label, so a label "Label" with
					// 12 offices becomes "Label(12)"; the first tab's label gets no count.
					textRegisteringPrefessor.setText(textRegisteringPrefessor.getText()
							+ "(" + zjOffices.size() + ")");
					zjAdapter = new RegisteringTimeAdapter(RegisteringTimeActivity.this, result.data,
							R.layout.view_list_registering_time_item);
					zjListView.setAdapter(zjAdapter);
					View footView = View.inflate(RegisteringTimeActivity.this,
							R.layout.view_foot_view, null);
					zjListView.addFooterView(footView);
				}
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
	
	private void changeTimeUI() {
		textRegisteringTime.setTextColor(getResources().getColor(R.color.app_title_blue));
		textRegisteringPrefessor.setTextColor(getResources().getColor(R.color.app_darkgrey));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		params.leftMargin = TAB_MARGIN;
		tabLine.setLayoutParams(params);
		
		type = RegisteringType.RegisteringTypeNow;
		ptListView.setVisibility(View.VISIBLE);
		zjListView.setVisibility(View.GONE);
		
		// Lazy load: each tab fetches its offices on first display, and again only while its cache
		// is still empty, for example after a failed request.
		if (ptOffices == null || ptOffices.size() == 0) {
			setupPtData();
		}
	}
	
	private void changePrefessorUI() {
		textRegisteringTime.setTextColor(getResources().getColor(R.color.app_darkgrey));
		textRegisteringPrefessor.setTextColor(getResources().getColor(R.color.app_title_blue));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		// Continuing the 1080-pixel example, 460 + 120 = 580, so the line spans 580 to 1040,
		// keeping 40-pixel margins within the right half as the first tab does in the left.
		params.leftMargin = tabWidth + TAB_MARGIN * 3;
		tabLine.setLayoutParams(params);
		
		// The second tab sets RegisteringTypeTime, which onCreate also maps to this tab because it
		// is not RegisteringTypeNow.
		type = RegisteringType.RegisteringTypeTime;		
		ptListView.setVisibility(View.GONE);
		zjListView.setVisibility(View.VISIBLE);
		
		if (zjOffices == null || zjOffices.size() == 0) {
			setupZjData();
		}
	}
}
