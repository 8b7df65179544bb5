package com.hospital.municipal.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base screen: sets the layout given to the constructor, then lets the screen bind its views in
 * initComponents, before the subclass's own onCreate code runs.
 */
public abstract class AbstractActivity extends AppCompatActivity {

	private final int layoutId;

	public AbstractActivity(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		initComponents();
	}

	/**
	 * Binds the views of the layout. Screens with nothing to bind keep this empty default.
	 */
	protected void initComponents() {
	}

	protected View findView(int id) {
		return findViewById(id);
	}
}
