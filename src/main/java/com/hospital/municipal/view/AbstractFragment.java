package com.hospital.municipal.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base tab: inflates the layout given to the constructor and lets the tab bind its views in
 * initComponents.
 */
public abstract class AbstractFragment extends Fragment {

	private final int layoutId;

	public AbstractFragment(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layoutId, container, false);
		initComponents(view);
		return view;
	}

	protected abstract void initComponents(View rootView);

	protected View findView(View rootView, int id) {
		return rootView.findViewById(id);
	}
}
