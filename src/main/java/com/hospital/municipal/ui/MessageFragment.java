/*
 * Message tab fragment that only inflates fragment_message through the base constructor;
 * initComponents attaches no listeners or data.
 */
package com.hospital.municipal.ui;

import android.view.View;

import com.hospital.municipal.R;
import com.hospital.municipal.view.AbstractFragment;

public class MessageFragment extends AbstractFragment {

	public MessageFragment() {
		super(R.layout.fragment_message);
	}

	@Override
	protected void initComponents(View rootView) {
	}
}
