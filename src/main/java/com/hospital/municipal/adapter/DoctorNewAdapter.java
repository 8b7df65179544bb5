/*
 * Lists DoctorNew records in the doctor row layout, with an office and date fixed by the caller.
 * Both row buttons open DoctorInfoPlanActivity, in info or plan mode, after copying the DoctorNew
 * fields into a Doctor, so the target screen reads a Doctor extra as the other doctor lists send.
 * The date string travels with every launch as its own extra.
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
import com.hospital.municipal.model.DoctorNew;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.ui.DoctorInfoPlanActivity;
import com.hospital.municipal.view.DoctorType;

import java.util.List;

public class DoctorNewAdapter extends AbstractAdapter<DoctorNew> {

	private Office office;

	private String date;

	public DoctorNewAdapter(Context context, Office office, String date,
			List<DoctorNew> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
		this.office = office;
		this.date = date;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder holder, final DoctorNew item, int position) {
		holder.setImageByUrl(R.id.view_list_doctor_item_image_icon, item.img);
		holder.setText(R.id.view_list_doctor_item_text_name, context
				.getString(R.string.name_tip, item.DoctorName));
		holder.setText(R.id.view_list_doctor_item_text_sex, context.getString(
				R.string.sex_tip, item.getDoctorsex()));

		// Only the shared office's name is shown; with no office the placeholder receives an empty
		// string.
		holder.setText(R.id.view_list_doctor_item_text_office, context
				.getString(R.string.office_tip,
						office != null ? office.DepartName : ""));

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

	private void loadRegUI(DoctorType type, DoctorNew item) {
		Intent i = new Intent(context, DoctorInfoPlanActivity.class);
		i.putExtra(Constants.ACTION_DOCTOR_TO_INFO_PLAN, type);
		// Field-by-field copy from the capitalised DoctorNew names to Doctor. departname is left
		// at the Doctor default, so the department reaches the next screen only through the office
		// extra.
		Doctor doctor = new Doctor();
		doctor.hospitalcode = item.Hospitalcode;
		doctor.doctorid = item.DoctorId;
		doctor.departid = item.DepartId;

		doctor.doctorname = item.DoctorName;
		doctor.img = item.img;
		doctor.doctorinro = item.DoctorInro;
		doctor.remark = item.remark;

		doctor.doctorsex = item.DoctorSex;
		doctor.doctorrank = item.DoctorRank;
		doctor.isexpert = item.IsExpert;
		doctor.aveworktime = item.AVeworktime;

		i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO, doctor);

		i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_INFO_DATE, date);

		// A null office is replaced by an empty Office, so the extra itself is never null.
		i.putExtra(Constants.ACTION_DOCTOR_TO_DOCTOR_OFFICE,
				office != null ? office : new Office());

		context.startActivity(i);
	}

}
