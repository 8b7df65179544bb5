/*
 * Shows a list of doctors and filters it by name. onCreate reads an Office and a RegisteringType
 * from the intent. If there is an Office, setupViewData loads that department's doctors; if not,
 * setupZjData loads the expert list. Both loaders show a progress dialog, send HospitalID and the
 * current query as DoctorName through DoctorManager, and build a new DoctorAdapter only on a
 * successful, non-empty reply. searchDoctor filters the stored list locally when one is loaded and
 * otherwise reloads with the typed name as the query.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.DoctorAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.DoctorManager;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.result.DoctorResult;
import com.hospital.municipal.util.Logger;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.RegisteringType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生
 *
 */
public class DoctorActivity extends AbstractActivity {
    private static final String TAG = "DoctorActivity";
    private static final int TAB_MARGIN = 40;

    private EditText inputName;
    private ListView listView;

    private ProgressHUD dialog;

    /**
     * The department passed in by the caller. When it is null, setupData loads the expert list
     * instead.
     */
    private Office office;

    /**
     * Filled only by setupZjData. searchDoctor filters this list locally, so a department list is
     * fetched again on each search.
     */
    private List<Doctor> doctors;

    /**
     * Replaced on each successful non-empty load. searchDoctor hands it the filtered list through
     * setData.
     */
    private DoctorAdapter adapter;

    /**
     * The name filter sent as DoctorName on the next load. searchDoctor sets it to the typed name,
     * or to null after an empty entry.
     */
    private String query;

    private RegisteringType type;

    public DoctorActivity() {
        super(R.layout.activity_doctor);
    }

    private int tabWidth;

    /**
     * Both extras are read before setupData, because the Office decides which list loads. A
     * missing extra gives null, and an extra of another type throws ClassCastException at the
     * cast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        office = (Office) getIntent().getSerializableExtra(Constants.ACTION_REGISTERING_TO_DOCTOR);
        type = (RegisteringType) getIntent().getSerializableExtra(Constants.ACTION_REGISTERING_TO_DOCTOR_TYPE);
        setupData();
    }

    // With a department, load its doctors; otherwise load the experts
    private void setupData() {
        if (office != null) {
            setupViewData();
        } else {
            setupZjData();
        }
    }

    /**
     * Looks up the name field and the list, and wires the query button to searchDoctor.
     */
    @Override
    protected void initComponents() {

        inputName = (EditText) findView(R.id.activity_doctor_list_input_name);
        listView = (ListView) findView(R.id.activity_doctor_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        Button buttonQuery = (Button) findView(R.id.activity_doctor_list_button_query);
        buttonQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchDoctor();
            }
        });
    }

    /**
     * Has three cases. A non-empty name with a loaded list filters locally; for example, "张" keeps
     * each doctor whose name contains 张. A non-empty name with nothing loaded becomes the query
     * and triggers a reload. An empty name, as StringUtils.isNullOrEmpty(name, true) decides,
     * clears the query and reloads.
     */
    private void searchDoctor() {
        String name = inputName.getText().toString();
        if (!StringUtils.isNullOrEmpty(name, true)) {
            if (doctors != null && doctors.size() > 0) {
                List<Doctor> newDoctors = new ArrayList<>();
                for (Doctor d : doctors) {
                    // contains is a case-sensitive substring test, and it needs a non-null
                    // doctorname.
                    if (d.doctorname.contains(name)) {
                        newDoctors.add(d);
                    }
                }
                // When nothing matches, the current list stays on screen and only the not-found
                // tip is shown.
                if (newDoctors.size() > 0) {
                    adapter.setData(newDoctors);
                } else {
                    UIUtils.showShortMessage(DoctorActivity.this, R.string.query_doctor_not_found_tip);
                }
            } else {
                // Nothing is loaded yet, so the name goes to the server instead of being filtered
                // locally.
                query = name;
                setupData();
            }
        } else {
            // An empty entry resets the filter, and the reload asks for the full list.
            query = null;
            setupData();
        }
    }

    /**
     * Loads the expert list for this hospital with the current query. This is the only loader that
     * keeps its reply in doctors for local searches.
     */
    private void setupZjData() {
        // The dialog is kept in a field so that either callback can dismiss it. A second load
        // replaces the reference.
        dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        Map<String, String> param = new HashMap<String, String>();
        param.put("HospitalID", Constants.MUNICIPAL_ID);
        // query may be null here, and HashMap accepts a null value.
        param.put("DoctorName", query);

        DoctorManager.getAllZJ(param, new ContentListener<DoctorResult>() {

            @Override
            public void onSuccess(DoctorResult result) {
                if (result.data != null) {
                    Logger.i(TAG, "result: " + result.data.size());
                    // Stored whenever data is non-null, even if ret is not the success code, so
                    // later searches filter this list.
                    doctors = result.data;
                    // The adapter is replaced only on success with at least one doctor. Otherwise
                    // the list view keeps what it showed before.
                    if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE && result.data.size() > 0) {
                        // This path runs only when office is null, so the adapter receives null
                        // for it.
                        adapter = new DoctorAdapter(DoctorActivity.this, office, result.data,
                                R.layout.view_list_doctor_item);
                        listView.setAdapter(adapter);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                // An error only closes the dialog and leaves the list unchanged.
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the doctors of the passed department, sending its DepartId and the current query.
     * Needs office to be non-null, which setupData ensures.
     */
    private void setupViewData() {
        dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        Map<String, String> param = new HashMap<String, String>();
        param.put("HospitalID", Constants.MUNICIPAL_ID);
        Logger.i(TAG, "departid: " + office.MZKS);
        param.put("DepartId", office.DepartId);
        param.put("DoctorName", query);

        DoctorManager.getAllDoctorListByDepartId(param, new ContentListener<DoctorResult>() {

            @Override
            public void onSuccess(DoctorResult result) {
                if (result.data != null) {
                    Logger.i(TAG, "result: " + result.data.size());
                    // Uses the same success test as the expert path, and again leaves the list
                    // unchanged otherwise.
                    if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE && result.data.size() > 0) {
                        adapter = new DoctorAdapter(DoctorActivity.this, office, result.data,
                                R.layout.view_list_doctor_item);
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
}
