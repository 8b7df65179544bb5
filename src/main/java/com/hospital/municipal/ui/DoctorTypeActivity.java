/*
 * Lists the doctors of one department who work on a given day. The department and a date string
 * arrive in the intent, sent by DoctorListActivity in yyyy-MM-dd form. The title shows the
 * department, and a single request by department and day fills the list. DoctorNewAdapter receives
 * the same department and date along with the doctors.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.DoctorNewAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.result.DoctorNewResult;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class DoctorTypeActivity extends AbstractActivity {

    private TitleView titleView;
    private ListView listView;
    private DoctorNewAdapter adapter;

    private String date;
    private Office office;
    private ProgressHUD dialog;

    public DoctorTypeActivity() {
        super(R.layout.activity_doctor_type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        office = (Office) getIntent().getSerializableExtra(Constants.ACTION_DATE_TO_PLAN_OFFICE);
        date = getIntent().getStringExtra(Constants.ACTION_DATE_TO_PLAN_DATE);
        // office must be present in the intent, and titleView must already be bound by
        // initComponents at this point.
        titleView.setTitleText(office.DepartName);
        setupData();
    }

    @Override
    protected void initComponents() {
        titleView = (TitleView) findView(R.id.activity_view_title);
        listView = (ListView) findView(R.id.activity_doctor_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void setupData() {
        dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        Map<String, String> param = new HashMap<>();
        param.put("DepartId", office.DepartId);
        param.put("day", date);
        DoctorManager.getAllDoctorByDate(param, new ContentListener<DoctorNewResult>() {
            @Override
            public void onSuccess(DoctorNewResult result) {
                // The list is filled only for a success code with at least one doctor. Otherwise
                // it stays empty, and the dialog is still dismissed.
                if (result.data != null && result.ret == Constants.MUNICIPAL_SUCCESS_CODE && result.data.size() > 0) {
                    // The adapter gets the date as well as the department, the same pair this
                    // screen was opened with.
                    adapter = new DoctorNewAdapter(DoctorTypeActivity.this, office, date, result.data, R.layout.view_list_doctor_item);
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
