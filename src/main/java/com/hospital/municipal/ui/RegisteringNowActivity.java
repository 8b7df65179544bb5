/*
 * Lists a department's same-day plans. onCreate reads the department from the intent, shows its
 * name and requests the plans through OfficeManager.getDtonoInfo. The reply decides whether the
 * list or a no-plan view is shown, and the adapter receives the department and both date strings
 * from the reply along with the plans.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.RealTimeAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.OfficeManager;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.result.RealTimeResult;
import com.hospital.municipal.view.ProgressHUD;

import java.util.HashMap;

public class RegisteringNowActivity extends AbstractActivity {

	private Office office;

	private TextView textDate;
	private TextView textOffice;
	private ListView listView;
	private View viewNoPlan;
	
	private ProgressHUD dialog;
	
	private RealTimeAdapter adapter;
	
	public RegisteringNowActivity() {
		super(R.layout.activity_register_now);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		office = (Office) this.getIntent().getSerializableExtra(Constants.ACTION_REGISTERING_TO_DOCTOR);
		// Uses textOffice, which is assigned in initComponents, and dereferences office without a
		// null check, so the extra is required.
		textOffice.setText(office.DepartName);
		setupData();
	}

	@Override
	protected void initComponents() {
		textDate = (TextView) findView(R.id.view_registering_now_text_date);
		textOffice = (TextView) findView(R.id.view_registering_now_office);
		listView = (ListView) findView(R.id.activity_register_now_listview);
		viewNoPlan = findView(R.id.fragment_doctor_plan_layout_noplan);
	}

	private void setupData() {
		
		dialog = ProgressHUD.show(this, getString(R.string.loading),
				true, true, null);
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("HospitalCode", Constants.MUNICIPAL_ID);
		param.put("DepartId", office.DepartId);
		
		OfficeManager.getDtonoInfo(param, new ContentListener<RealTimeResult>() {

			@Override
			public void onSuccess(RealTimeResult result) {
				// The date label is updated only when the reply has a dateName; otherwise it keeps
				// its layout text.
				if(result.dateName != null){
					textDate.setText(getString(R.string.mine_registering_type_tip_5) + result.dateName);
				}
				// A missing or empty plan list shows the no-plan view instead of the list.
				if(result.data != null && result.data.size() > 0){
					listView.setVisibility(View.VISIBLE);
					viewNoPlan.setVisibility(View.GONE);
					adapter = new RealTimeAdapter(RegisteringNowActivity.this, office, result.dateName, result.date, result.data, R.layout.view_plan_item);
					listView.setAdapter(adapter);
				}else{
					listView.setVisibility(View.GONE);
					viewNoPlan.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable throwable, String msg) {
				// On failure only the dialog closes, and the visibility of the list and the
				// no-plan view stays as the layout set it.
				dialog.dismiss();
			}
		});
	}
}
