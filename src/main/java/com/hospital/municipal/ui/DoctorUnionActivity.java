/*
 * Offers five fixed expert groups and opens UnionDateActivity for the one tapped. Each layout id
 * maps to a group id from ZJZ1 to ZJZ5 and a matching display name, and both are sent as intent
 * extras.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;

public class DoctorUnionActivity extends AbstractActivity implements View.OnClickListener {

    public DoctorUnionActivity() {
        super(R.layout.activity_doctor_union);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initComponents() {
        // All five layouts share this activity's onClick, which tells them apart by view id.
        RelativeLayout layoutUnion1 = (RelativeLayout) findView(R.id.activity_doctor_union_layout_1);
        RelativeLayout layoutUnion2 = (RelativeLayout) findView(R.id.activity_doctor_union_layout_2);
        RelativeLayout layoutUnion3 = (RelativeLayout) findView(R.id.activity_doctor_union_layout_3);
        RelativeLayout layoutUnion4 = (RelativeLayout) findView(R.id.activity_doctor_union_layout_4);
        RelativeLayout layoutUnion5 = (RelativeLayout) findView(R.id.activity_doctor_union_layout_5);

        layoutUnion1.setOnClickListener(this);
        layoutUnion2.setOnClickListener(this);
        layoutUnion3.setOnClickListener(this);
        layoutUnion4.setOnClickListener(this);
        layoutUnion5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new intent is built on every tap, so extras from an earlier tap are not carried over.
        Intent i = new Intent(this, UnionDateActivity.class);
        // The defaults equal group one, so a click from any other view still opens group one.
        String DoctorId = "ZJZ1";
        String DoctorName = "专家组一";
        switch (v.getId()) {
            case R.id.activity_doctor_union_layout_1:
                DoctorId = "ZJZ1";
                DoctorName = "专家组一";
                break;
            case R.id.activity_doctor_union_layout_2:
                DoctorId = "ZJZ2";
                DoctorName = "专家组二";
                break;
            case R.id.activity_doctor_union_layout_3:
                DoctorId = "ZJZ3";
                DoctorName = "专家组三";
                break;
            case R.id.activity_doctor_union_layout_4:
                DoctorId = "ZJZ4";
                DoctorName = "专家组四";
                break;
            case R.id.activity_doctor_union_layout_5:
                DoctorId = "ZJZ5";
                DoctorName = "专家组五";
                break;
            default:
                break;
        }
        // The id and the name always come from the same branch, so the pair sent under these two
        // keys always matches.
        i.putExtra(Constants.ACTION_UNION_TO_DATE_ID, DoctorId);
        i.putExtra(Constants.ACTION_UNION_TO_DATE_NAME, DoctorName);
        startActivity(i);
    }
}
