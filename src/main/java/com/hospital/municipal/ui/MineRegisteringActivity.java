/*
 * Menu screen whose three rows open MineRegisteringListActivity filtered by registration status.
 * One onClick maps the tapped row to a status code and passes it as the
 * ACTION_REGISTERING_LIST_TO_LIST extra.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;

public class MineRegisteringActivity extends AbstractActivity implements
		View.OnClickListener {

	public MineRegisteringActivity() {
		super(R.layout.activity_mine_registering);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {
		RelativeLayout layoutReady = (RelativeLayout) findView(R.id.fragment_mine_layout_ready);
		RelativeLayout layoutSeen = (RelativeLayout) findView(R.id.fragment_mine_layout_seen);
		RelativeLayout layoutClose = (RelativeLayout) findView(R.id.fragment_mine_layout_close);
		layoutReady.setOnClickListener(this);
		layoutSeen.setOnClickListener(this);
		layoutClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this, MineRegisteringListActivity.class);
		// The codes are ready "2", seen "1" and close "0". Any other view keeps the default "0",
		// the same as close.
		String type = "0";
		switch (v.getId()) {
		case R.id.fragment_mine_layout_ready:
			type = "2";
			break;
		case R.id.fragment_mine_layout_seen:
			type = "1";
			break;
		case R.id.fragment_mine_layout_close:
			type = "0";
			break;
		}
		// MineRegisteringListActivity reads this extra to choose its title and sends it as the
		// Status filter.
		i.putExtra(Constants.ACTION_REGISTERING_LIST_TO_LIST, type);
		startActivity(i);
	}
}
