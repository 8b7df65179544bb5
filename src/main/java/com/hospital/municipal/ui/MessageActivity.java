/*
 * Screen that inflates activity_message through the base constructor and wires no views, so it
 * shows only the layout's static content.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;

import com.hospital.municipal.R;

public class MessageActivity extends AbstractActivity {

	public MessageActivity() {
		super(R.layout.activity_message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {
	}
}
