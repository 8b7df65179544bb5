/*
 * Account tab fragment shown by MainActivity once the user is logged in. Its three rows open the
 * registrations, patient list and about screens. The title bar's right button asks for
 * confirmation before logging out. Logging out clears the login flag in shared preferences and
 * then drives MainActivity's tab selection so the login screen appears.
 */
package com.hospital.municipal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.view.AbstractFragment;
import com.hospital.municipal.view.TitleView;

public class MineFragment extends AbstractFragment implements View.OnClickListener {

	private TitleView titleView;

	public MineFragment() {
		super(R.layout.fragment_mine);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents(View view) {
		titleView = (TitleView) findView(view, R.id.activity_view_title);
		titleView.setTitleRight(R.string.logout,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showLogoutDialog();
					}
				});

		RelativeLayout layoutRegistering = (RelativeLayout) findView(view,
				R.id.fragment_mine_layout_registering);
		layoutRegistering.setOnClickListener(this);
		RelativeLayout layoutMine = (RelativeLayout) findView(view,
				R.id.fragment_mine_layout_mine);
		layoutMine.setOnClickListener(this);
		RelativeLayout layoutAbout = (RelativeLayout) findView(view,
				R.id.fragment_mine_layout_about);
		layoutAbout.setOnClickListener(this);
	}

	private void showLogoutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity(),
				R.style.MyAlertDialogStyle)
				.setTitle(getString(R.string.dialog_logout))
				.setMessage(getString(R.string.dialog_logout_sure))
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								saveLogoutState();
							}
						}).create();
		dialog.show();
	}

	/**
	 * Casting getActivity() to MainActivity means this fragment must be hosted by MainActivity, or
	 * the cast throws ClassCastException.
	 */
	private void saveLogoutState() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Constants.PREF_LOGIN_TYPE, false);
		// commit writes synchronously, so the flag is already false for the two tab calls that
		// follow. Tab 0 commits home and hides this tab. Tab 2 then finds the flag false and opens
		// the login screen for a result without committing, so home stays visible behind it. A
		// successful login returns to the mine tab.
		editor.commit();

		((MainActivity) getActivity()).setTabSelection(0);
		((MainActivity) getActivity()).setTabSelection(2);
	}

	@Override
	public void onClick(View v) {
		// Each row starts its screen with an explicit Intent and no extras; unknown ids do
		// nothing.
		switch (v.getId()) {
		case R.id.fragment_mine_layout_registering:
			Intent i = new Intent(getActivity(), MineRegisteringActivity.class);
			startActivity(i);
			break;
		case R.id.fragment_mine_layout_mine:
			Intent mine = new Intent(getActivity(), MineUserListActivity.class);
			startActivity(mine);
			break;
		case R.id.fragment_mine_layout_about:
			Intent about = new Intent(getActivity(), AboutActivity.class);
			startActivity(about);
			break;
		}
	}
}
