/*
 * Renders the time slots of one day's plan and lets the user book a slot that still has places. A
 * booking click checks a stored login flag. A logged-in user goes to ProfessorRegActivity carrying
 * the doctor, office, chosen slot and the day's date; anyone else is sent to the login screen.
 */
package com.hospital.municipal.adapter;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.model.Doctor;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.model.Plan;
import com.hospital.municipal.result.DayPlan;
import com.hospital.municipal.ui.ProfessorRegActivity;
import com.hospital.municipal.ui.UserLoginActivity;

/**
 * Shows the slots of one DayPlan for a given doctor and office.
 */
public class PlanAdapter extends AbstractAdapter<Plan> {

	private Doctor doctor;

	private Office office;

	private DayPlan dayPlan;

	public PlanAdapter(Context context, Doctor doctor, Office office,
			DayPlan dayPlan, int itemLayoutId) {
		// dayPlan must be non-null, because its list backs the rows.
		super(context, dayPlan.list, itemLayoutId);
		this.doctor = doctor;
		this.office = office;
		this.dayPlan = dayPlan;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder holder, final Plan item, int position) {
		// The time range joins the start and end strings, e.g. "08:00" and "08:30" give
		// "08:00-08:30"; the state label is the same fixed literal on every row.
		holder.setText(R.id.view_plan_item_time, item.StartTime + "-" + item.EndTime);
		holder.setText(R.id.view_plan_item_total, item.TotalNum);
		holder.setText(R.id.view_plan_item_left, item.LeftNum);
		holder.setText(R.id.view_plan_item_state, "正常");

		final Button buttonRegistering = (Button) holder
				.getView(R.id.view_plan_item_registering);
		// Only the exact string "0" disables booking; LeftNum must be non-null or equals throws.
		if (item.LeftNum.equals("0")) {
			buttonRegistering.setText(context
					.getString(R.string.no_left));
			buttonRegistering.setEnabled(false);
		} else {
			buttonRegistering.setText(context
					.getString(R.string.plan_order));
			buttonRegistering.setEnabled(true);
		}
		buttonRegistering.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the flag from default shared preferences on each click, so a login done
				// after the list was built is seen. A missing key counts as logged out.
				boolean loginType = PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								Constants.PREF_LOGIN_TYPE, false);

				if (loginType) {
					Intent i = new Intent(context, ProfessorRegActivity.class);
					i.putExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_DOCTOR, doctor);
					i.putExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_OFFICE, office);
					i.putExtra(Constants.ACTION_PLAN_TO_PROFESSOR_ITEM, item);
					i.putExtra(Constants.ACTION_PLAN_TO_PROFESSOR_RESULT, dayPlan.date);

					context.startActivity(i);
				} else {
					Intent i = new Intent(context, UserLoginActivity.class);
					context.startActivity(i);
				}

			}
		});
	}

}
