/*
 * Fills each doctor row with photo, name, sex and department, and wires two buttons that open
 * DoctorDateActivity for that doctor, one in info mode and one in plan mode. The optional office
 * given at construction drives both the department text and the office extra. When it is null,
 * both fall back to the doctor's own department fields, so the adapter also serves lists not tied
 * to one department.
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
import com.hospital.municipal.ui.DoctorDateActivity;
import com.hospital.municipal.view.DoctorType;

import java.util.List;

public class DoctorAdapter extends AbstractAdapter<Doctor> {

	/**
	 * May be null; convert and loadRegUI each fall back to the doctor's department fields in that
	 * case.
	 */
	private Office office;

	public DoctorAdapter(Context context, Office office, List<Doctor> datas,
			int itemLayoutId) {
		super(context, datas, itemLayoutId);
		this.office = office;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder holder, final Doctor item, int position) {
		holder.setImageByUrl(R.id.view_list_doctor_item_image_icon, item.img);
		holder.setText(R.id.view_list_doctor_item_text_name, context
				.getString(R.string.name_tip, item.doctorname));
		holder.setText(R.id.view_list_doctor_item_text_sex, context.getString(
				R.string.sex_tip, item.getDoctorsex()));
		// Uses the shared office name when one was given, else the doctor's own department name.
		holder.setText(R.id.view_list_doctor_item_text_office, context
				.getString(R.string.office_tip,
						office != null ? office.DepartName : item
								.getDepartname()));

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
	 * Packs mode, doctor and an office into the intent. With no shared office it builds one from
	 * the doctor's departid and departname, so both branches put an office extra before launching.
	 */
	private void loadRegUI(DoctorType type, Doctor item) {
		Intent i = new Intent(context, DoctorDateActivity.class);
		i.putExtra(Constants.ACTION_DOCTOR_TO_INFO_PLAN, type);
		i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO, item);
		if (office == null) {
			Office o = new Office();
			o.DepartId = item.departid;
			o.DepartName = item.departname;
			i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE, o);
		} else {
			i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE, office);
		}
		context.startActivity(i);
	}

}
