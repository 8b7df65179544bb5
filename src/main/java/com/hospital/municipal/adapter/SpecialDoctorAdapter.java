/*
 * Lists the doctors of one SpecialName group and opens DoctorDateActivity in info or plan mode
 * from each row. That screen reads a Doctor and an Office, so each click converts the
 * SpecialDoctor into a Doctor and builds an Office from the group's depart_id and depart_name. It
 * then adds a type extra that marks the launch as the special kind.
 */
package com.hospital.municipal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.model.SpecialDoctor;
import com.hospital.municipal.model.SpecialName;
import com.hospital.municipal.ui.DoctorDateActivity;
import com.hospital.municipal.view.DoctorType;

import java.util.List;

public class SpecialDoctorAdapter extends AbstractAdapter<SpecialDoctor> {

	private SpecialName specialName;

	public SpecialDoctorAdapter(Context context, SpecialName specialName,
			List<SpecialDoctor> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
		this.specialName = specialName;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder holder, final SpecialDoctor item,
			int position) {
		holder.setImageByUrl(R.id.view_list_doctor_item_image_icon, item.img);
		holder.setText(R.id.view_list_doctor_item_text_name, context
				.getString(R.string.name_tip, item.doctor_name));
		holder.setText(R.id.view_list_doctor_item_text_sex, context.getString(
				R.string.sex_tip, item.getDoctorsex()));
		// The department text comes from the group, not the doctor; with no group the name is
		// empty.
		holder.setText(R.id.view_list_doctor_item_text_office, context
				.getString(R.string.office_tip,
						specialName != null ? specialName.depart_name : ""));

		Button buttonInfo = (Button) holder
				.getView(R.id.view_list_doctor_item_button_info);
		buttonInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRegUI(DoctorType.DoctorTypeInfo, item);
			}
		});

		Button buttonReg = (Button) holder
				.getView(R.id.view_list_doctor_item_button_reg);
		buttonReg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRegUI(DoctorType.DoctorTypePlan, item);
			}
		});
	}

	/**
	 * Launching needs a non-null specialName, since the office is built from it; convert alone
	 * also works when it is null.
	 */
	private void loadRegUI(DoctorType type, SpecialDoctor item) {
		Intent i = new Intent(context, DoctorDateActivity.class);
		i.putExtra(Constants.ACTION_DOCTOR_TO_INFO_PLAN, type);
		Doctor doctor = new Doctor();
		doctor.departid = item.depart_id;
		doctor.departname = item.depart_name;
		doctor.doctorid = item.doctor_id;
		doctor.doctorname = item.doctor_name;
		doctor.hospitalcode = item.hospitalcode;
		doctor.doctorsex = item.doctorsex;
		doctor.doctorinro = item.doctorinro;
		doctor.remark = item.remark;
		doctor.img = item.img;
		// Set to "1" for every doctor opened from this list.
		doctor.isexpert = "1";
		i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO, doctor);

		Office office = new Office();
		office.DepartId = specialName.depart_id;
		office.DepartName = specialName.depart_name;
		i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE, office);
		// The type extra lets the target screen tell this launch apart from the ordinary doctor
		// list, which does not send it.
		i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE_TYPE,
				Constants.MUNICIPAL_DOCTOR_SPECIAL_TYPE);
		context.startActivity(i);
	}

}
