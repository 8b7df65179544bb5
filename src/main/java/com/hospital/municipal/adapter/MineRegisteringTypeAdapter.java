/*
 * Shows a user's registration records, one row of text fields per RegisteringType, and offers a
 * submit button only on some rows. What a button press does is left to subclasses through the
 * backNo hook.
 */
package com.hospital.municipal.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.hospital.municipal.R;
import com.hospital.municipal.model.RegisteringType;

import java.util.List;

public class MineRegisteringTypeAdapter extends
		AbstractAdapter<RegisteringType> {

	/**
	 * Compared with "1" in convert; any other value, including null, hides every submit button.
	 */
	private String type;

	public MineRegisteringTypeAdapter(Context context, String type,
			List<RegisteringType> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
		this.type = type;
	}

	@Override
	public void convert(ViewHolder holder, final RegisteringType item,
			int position) {
		holder.setText(R.id.mine_registering_type_text_1, item.SickName);
		holder.setText(R.id.mine_registering_type_text_2, item.Hosptial);
		holder.setText(R.id.mine_registering_type_text_3, item.DepartName);
		holder.setText(R.id.mine_registering_type_text_4, item.DoctorName);
		holder.setText(R.id.mine_registering_type_text_5, item.Createdate);
		holder.setText(R.id.mine_registering_type_text_6,
				item.getSeeDoctorDate());
		holder.setText(R.id.mine_registering_type_text_8, item.ReserveNo);

		final Button buttonSubmit = (Button) holder
				.getView(R.id.mine_registering_type_button_submit);
		// Example: type "1" with IsExpert "1" shows the button; type "1" with IsExpert "0", or
		// type "2", hides it.
		if ("1".equals(type)) {
			if ("1".equals(item.IsExpert)) {
				buttonSubmit.setVisibility(View.VISIBLE);
			} else {
				buttonSubmit.setVisibility(View.GONE);
			}
		} else {
			buttonSubmit.setVisibility(View.GONE);
		}

		buttonSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backNo(item);
			}
		});
	}

	/**
	 * Empty here; a subclass overrides it to act on the clicked record.
	 */
	protected void backNo(RegisteringType item) {

	}

}
