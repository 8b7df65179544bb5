/*
 * Renders same-day slots in the plan row layout and opens RealTimeRegActivity to book a slot that
 * still has places. Unlike the scheduled plan lists, it does no login check before launching. The
 * office, the chosen slot and both date strings given at construction go along as extras.
 */
package com.hospital.municipal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.model.Office;
import com.hospital.municipal.model.RealTimePlan;
import com.hospital.municipal.ui.RealTimeRegActivity;

import java.util.List;

public class RealTimeAdapter extends AbstractAdapter<RealTimePlan> {

	private Office office;

	private String date;

	private String dateTime;

	/**
	 * Parameter order matters: dateTime comes before date, the reverse of the field declarations,
	 * so callers must pass them in this order.
	 */
	public RealTimeAdapter(Context context, Office office, String dateTime,
			String date, List<RealTimePlan> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
		this.office = office;
		this.dateTime = dateTime;
		this.date = date;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void convert(ViewHolder holder, final RealTimePlan item, int position) {
		holder.setText(R.id.view_plan_item_time, item.StartTime + "-" + item.EndTime);
		holder.setText(R.id.view_plan_item_total, item.TotalNum);
		holder.setText(R.id.view_plan_item_left, item.LeftNum);
		holder.setText(R.id.view_plan_item_state, "正常");

		final Button buttonRegistering = (Button) holder
				.getView(R.id.view_plan_item_registering);
		// As in the other plan lists, only "0" disables the button, and LeftNum must be non-null.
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

				Intent i = new Intent(context, RealTimeRegActivity.class);
				i.putExtra(
						Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_OFFICE_REAL_TIME,
						office);
				i.putExtra(
						Constants.ACTION_PLAN_TO_PROFESSOR_ITEM_REAL_TIME,
						item);
				// dateTime and date go under separate keys, so the target screen receives both
				// values.
				i.putExtra(
						Constants.ACTION_PLAN_TO_PROFESSOR_RESULT_REAL_TIME,
						dateTime);
				i.putExtra(
						Constants.ACTION_PLAN_TO_PROFESSOR_RESULT_DATE,
						date);

				context.startActivity(i);

			}
		});
	}

}
