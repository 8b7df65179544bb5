/*
 * Shows patient profiles with name, card number, phone and insurance type, plus three icon buttons
 * per row. Update opens MineUpdateActivity for the row's user directly. Select and delete are
 * forwarded to empty hooks that a subclass overrides. The delete button is hidden for the user's
 * own profile, and for every row when the list was opened from registration.
 */
package com.hospital.municipal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.model.User;
import com.hospital.municipal.ui.MineUpdateActivity;
import com.hospital.municipal.ui.MineUserListActivity;

import java.util.List;

public class UserAdapter extends AbstractAdapter<User> {

	/**
	 * When true, no row shows a delete button.
	 */
	private boolean isFromReg;

	public UserAdapter(Context context, List<User> datas, boolean isFromReg,
			int itemLayoutId) {
		super(context, datas, itemLayoutId);
		this.isFromReg = isFromReg;
	}

	@Override
	public void convert(ViewHolder holder, final User item, int position) {
		holder.setText(R.id.view_registering_text_name, item.sick_name);
		holder.setText(R.id.view_registering_text_no, item.card_no);
		holder.setText(R.id.view_registering_text_phone, item.phone);

		// sick_insure_type: 0 自费, 其他为医保
		holder.setText(R.id.view_registering_text_type, item.sick_insure_type.equals("0") ? context.getString(R.string.type_myself) : context.getString(R.string.type_city));

		ImageButton buttonDone = (ImageButton) holder.getView(R.id.view_list_user_item_done);
		// The selected look mirrors the User's flag on each bind; clicks do not change it here.
		buttonDone.setSelected(item.selected);

		ImageButton buttonUpdate = (ImageButton) holder.getView(R.id.view_list_user_item_update);
		ImageButton buttonDelete = (ImageButton) holder.getView(R.id.view_list_user_item_delete);

		if (item.isSelf() || isFromReg) {
			buttonDelete.setVisibility(View.GONE);
		} else {
			buttonDelete.setVisibility(View.VISIBLE);
		}

		buttonDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedUser(item);
			}
		});

		// The context must be a MineUserListActivity, or this cast throws when the row is bound.
		final MineUserListActivity activity = (MineUserListActivity) context;
		buttonUpdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, MineUpdateActivity.class);
				i.putExtra(Constants.ACTION_MINE_LIST_TO_UPDATE, item);
				activity.startActivity(i);
			}
		});

		buttonDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deteteUser(item);
			}
		});
	}

	/**
	 * Empty hooks; a subclass supplies what selecting and deleting do.
	 */
	protected void selectedUser(User user) {

	}

	protected void deteteUser(User user) {

	}

}
