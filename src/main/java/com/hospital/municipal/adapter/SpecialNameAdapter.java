/*
 * Lists SpecialName entries by their depart_name, using the same single-field row layout as the
 * department list, with no click handling.
 */
package com.hospital.municipal.adapter;

import android.content.Context;

import com.hospital.municipal.R;
import com.hospital.municipal.model.SpecialName;

import java.util.List;

public class SpecialNameAdapter extends AbstractAdapter<SpecialName> {

	public SpecialNameAdapter(Context context, List<SpecialName> datas,
			int itemLayoutId) {
		super(context, datas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, SpecialName item, int position) {
		holder.setText(R.id.view_list_registering_time_item_text_name,
				item.depart_name);
	}

}
