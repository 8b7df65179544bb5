/*
 * Lists departments by name, one Office per row, with no click handling of its own.
 */
package com.hospital.municipal.adapter;

import android.content.Context;

import com.hospital.municipal.R;
import com.hospital.municipal.model.Office;

import java.util.List;

public class RegisteringTimeAdapter extends AbstractAdapter<Office> {

	public RegisteringTimeAdapter(Context context, List<Office> datas,
			int itemLayoutId) {
		super(context, datas, itemLayoutId);
	}

	/**
	 * The row layout has a single name field, which SpecialNameAdapter also uses.
	 */
	@Override
	public void convert(ViewHolder holder, Office item, int position) {
		holder.setText(R.id.view_list_registering_time_item_text_name,
				item.DepartName);
	}

}
