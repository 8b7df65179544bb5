/*
 * Shows the list of special departments and opens the doctor list of the one tapped. setupData
 * fetches every SpecialName with an empty parameter map as soon as the activity is created, and a
 * successful, non-empty reply becomes the list's adapter. Tapping a row passes that SpecialName to
 * SpecialDoctorListActivity under ACTION_SPECIAL_TO_DOCTOR_LIST, the key that activity reads back.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.SpecialNameAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.SpecialName;
import com.hospital.municipal.result.SpecialNameResult;
import com.hospital.municipal.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class SpecialListActivity extends AbstractActivity {
	
	private ListView listView;
	
	private ProgressHUD dialog;
	private SpecialNameAdapter adapter;

	public SpecialListActivity() {
		super(R.layout.activity_doctor_special);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupData();
	}

	@Override
	protected void initComponents() {
		listView = (ListView) findView(R.id.activity_doctor_special_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// adapter is null until the load succeeds, but the ListView has no rows before
				// then either, so a click can only arrive once adapter is set.
				SpecialName item = adapter.getItem(position);
				Intent i = new Intent(SpecialListActivity.this, SpecialDoctorListActivity.class);
				i.putExtra(Constants.ACTION_SPECIAL_TO_DOCTOR_LIST, item);
				startActivity(i);
			}
		});
	}
	
	private void setupData() {
		dialog = ProgressHUD.show(this, getString(R.string.loading), true,	true, null);
		Map<String, String> param = new HashMap<String, String>();
		DoctorManager.getAllSpecialNameList(param, new ContentListener<SpecialNameResult>() {

			@Override
			public void onSuccess(SpecialNameResult result) {
				if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE && result.data != null) {
					if (result.data.size() > 0) {
						// Rows reuse the office item layout from the registering screen.
						adapter = new SpecialNameAdapter(SpecialListActivity.this, result.data,
								R.layout.view_list_registering_time_item);
						listView.setAdapter(adapter);
					}
				}
				// Dismissed on success whatever the reply held; with an error code or no data the
				// list simply stays empty.
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable throwable, String errorMessage) {
				dialog.dismiss();
			}
		});
	}
}
