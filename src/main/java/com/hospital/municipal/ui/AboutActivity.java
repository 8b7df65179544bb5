/*
 * Shows a fixed layout, which the base class sets; nothing is bound.
 */
package com.hospital.municipal.ui;

import com.hospital.municipal.R;

/**
 * 关于我们
 */
public class AboutActivity extends AbstractActivity {

	public AboutActivity() {
		super(R.layout.activity_about);
	}

}
