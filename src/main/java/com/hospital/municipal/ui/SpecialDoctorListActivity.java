/*
 * Lists the doctors of one special department. onCreate reads the SpecialName that
 * SpecialListActivity put in the intent, shows its depart_name as the title, and setupData
 * requests that department's doctors by its depart_id. A successful, non-empty reply becomes a
 * SpecialDoctorAdapter, which also receives the SpecialName. The loading dialog is dismissed on
 * both success and error.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.SpecialDoctorAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.SpecialName;
import com.hospital.municipal.result.SpecialDoctorResult;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class SpecialDoctorListActivity extends AbstractActivity {
	
	private ListView listView;
	private TitleView titleView;
	
	private ProgressHUD dialog;
	private SpecialName specialName;
	private SpecialDoctorAdapter adapter;

	public SpecialDoctorListActivity() {
		super(R.layout.activity_special_doctor_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		specialName = (SpecialName) getIntent().getSerializableExtra(Constants.ACTION_SPECIAL_TO_DOCTOR_LIST);
		// titleView is assigned only in initComponents, so that must have run before this line.
		titleView.setTitleText(specialName.depart_name);
		setupData();
	}

	@Override
	protected void initComponents() {
		titleView = (TitleView) findView(R.id.activity_view_title);
		listView = (ListView) findView(R.id.activity_doctor_list);
	}
	
	private void setupData() {
		dialog = ProgressHUD.show(this, getString(R.string.loading), true,	true, null);
		Map<String, String> param = new HashMap<String, String>();
		param.put("DepartId", specialName.depart_id);
		DoctorManager.getAllSpecialDoctorList(param, new ContentListener<SpecialDoctorResult>() {

			@Override
			public void onSuccess(SpecialDoctorResult result) {
				// The null check comes first so that size() is never called on missing data. A
				// failed or empty reply leaves the list without an adapter, and nothing retries
				// the request.
				if (result.data != null && result.ret == Constants.MUNICIPAL_SUCCESS_CODE && result.data.size() > 0) {
					adapter = new SpecialDoctorAdapter(SpecialDoctorListActivity.this, specialName, result.data, R.layout.view_list_doctor_item);
					listView.setAdapter(adapter);
				}
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable throwable, String errorMessage) {
				dialog.dismiss();
			}
		});
	}
}
