/*
 * Lists one doctor's bookable slots for a single day, using the doctor id, name and yyyy-MM-dd
 * date passed in by UnionDateActivity. onCreate reads those extras, then setupData shows the
 * requested date, requests that day's plan, and fills the list through UnionPlanAdapter once the
 * reply arrives.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.UnionPlanAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.OfficeManager;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.result.DayPlanResult;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.TitleView;

import java.util.HashMap;

public class UnionPlanActivity extends AbstractActivity {
	private ProgressHUD dialog;
	private TitleView titleView;
	private String doctorName;
	private String doctorId;
	private String date;
	private UnionPlanAdapter adapter;
	private TextView textDate;
	private ListView listView;

	public UnionPlanActivity() {
		super(R.layout.activity_union_plan);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doctorId = getIntent().getStringExtra(Constants.ACTION_UNION_TO_DATE_ID);
		doctorName = getIntent().getStringExtra(Constants.ACTION_UNION_TO_DATE_NAME);
		date = getIntent().getStringExtra(Constants.ACTION_UNION_TO_DATE_DATE);
		setupData();
	}

	@Override
	protected void initComponents() {
		titleView = (TitleView) findView(R.id.activity_view_title);
		textDate = (TextView) findView(R.id.view_doctor_plan_text_date);
		listView = (ListView) findView(R.id.activity_doctor_plan_listview);
	}

	/**
	 * 初始化数据
	 */
	private void setupData() {
		// The requested date is shown at once and is replaced by the server's date if the reply
		// carries data.
		textDate.setText(getString(R.string.registering_date, date));
		titleView.setTitleText(doctorName);
		dialog = ProgressHUD.show(this, getString(R.string.loading), true, true,
				null);
		// 请求参数
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("DoctorId", doctorId);
		param.put("day", date);
		param.put("HospitalCode", Constants.MUNICIPAL_ID);
		// The department id is a fixed value here, and the Doctor built in the callback repeats
		// it.
		param.put("DepartId", "131");
		OfficeManager.getUnionPlanByDate(param,
				new ContentListener<DayPlanResult>() {
					@Override
					public void onSuccess(DayPlanResult result) {
						if (result.data != null) {
							textDate.setText(getString(R.string.registering_date, result.data.date));
						}
						// A reply without a non-empty list hides the list view, so no stale
						// adapter stays visible.
						if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							// The adapter needs a Doctor object, so one is built from the extras
							// plus fixed expert and department fields rather than loaded from the
							// server.
							Doctor doctor = new Doctor();
							doctor.doctorid = doctorId;
							doctor.doctorname = doctorName;
							doctor.isexpert = "1";
							doctor.departid = "131";
							doctor.departname = "联合专家门诊";
							adapter = new UnionPlanAdapter(UnionPlanActivity.this, doctor, result.data, R.layout.view_plan_item);
							listView.setAdapter(adapter);
						} else {
							listView.setVisibility(View.GONE);
						}
						dialog.dismiss();
					}

					@Override
					public void onError(Throwable throwable, String errorMessage) {
						// On a network error only the dialog closes; the date text keeps the
						// requested value.
						dialog.dismiss();
					}
				});
	}
}
