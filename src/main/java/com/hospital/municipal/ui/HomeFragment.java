/*
 * Home screen fragment that turns taps on its tiles into launches of other activities. The time
 * and now booking tiles start RegisteringTimeActivity directly, passing a RegisteringType extra.
 * The other six tiles share one onClick, which first reads the PREF_LOGIN_TYPE flag from default
 * shared preferences. When that flag is false, it sends the user to UserLoginActivity instead.
 * Each load*UI helper only builds an explicit Intent for its target and starts it.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.view.AbstractFragment;
import com.hospital.municipal.view.RegisteringType;

public class HomeFragment extends AbstractFragment implements View.OnClickListener {

	public HomeFragment() {
		super(R.layout.fragment_home);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents(View view) {
		LinearLayout layoutTime = (LinearLayout) findView(view,
				R.id.activity_main_layout_time);
		// These two tiles have their own listeners, so they open the booking screen without the
		// login check done in onClick.
		layoutTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadRegisteringTimeUI(RegisteringType.RegisteringTypeTime);
			}
		});

		LinearLayout layoutNow = (LinearLayout) findView(view,
				R.id.activity_main_layout_now);
		layoutNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadRegisteringTimeUI(RegisteringType.RegisteringTypeNow);
			}
		});

		LinearLayout layoutOffice = (LinearLayout) findView(view,
				R.id.activity_main_office);
		LinearLayout layoutProfessor = (LinearLayout) findView(view,
				R.id.activity_main_professor);
		LinearLayout layoutOnline = (LinearLayout) findView(view,
				R.id.activity_main_online);
		LinearLayout layoutPork = (LinearLayout) findView(view,
				R.id.activity_main_pork);
		LinearLayout layoutRegistering = (LinearLayout) findView(view,
				R.id.fragment_home_layout_registering_list);
		LinearLayout layoutUser = (LinearLayout) findView(view,
				R.id.fragment_home_layout_user_list);

		layoutOffice.setOnClickListener(this);
		layoutProfessor.setOnClickListener(this);
		layoutOnline.setOnClickListener(this);
		layoutPork.setOnClickListener(this);
		layoutRegistering.setOnClickListener(this);
		layoutUser.setOnClickListener(this);
	}

	/**
	 * The RegisteringType is put as an extra under ACTION_MAIN_REGISTERING_TYPE, the key the
	 * receiving activity reads it from.
	 */
	private void loadRegisteringTimeUI(RegisteringType type) {
		Intent i = new Intent(getActivity(), RegisteringTimeActivity.class);
		i.putExtra(Constants.ACTION_MAIN_REGISTERING_TYPE, type);
		startActivity(i);
	}

	private void loadDoctorUI() {
		Intent i = new Intent(getActivity(), DoctorActivity.class);
		startActivity(i);
	}

	private void loadDoctorUnionUI() {
		Intent i = new Intent(getActivity(), DoctorUnionActivity.class);
		startActivity(i);
	}

	private void loadDoctorSpecialUI() {
		Intent i = new Intent(getActivity(), SpecialListActivity.class);
		startActivity(i);
	}

	private void loadRegisteringListUI() {
		Intent i = new Intent(getActivity(), MineRegisteringActivity.class);
		startActivity(i);
	}

	private void loadMineUserListUI() {
		Intent mine = new Intent(getActivity(), MineUserListActivity.class);
		startActivity(mine);
	}

	@Override
	public void onClick(View v) {
		// A missing flag counts as logged out, so on a fresh install each of these six tiles leads
		// to the login screen instead of its own target.
		boolean loginType = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getBoolean(Constants.PREF_LOGIN_TYPE, false);
		if (!loginType) {
			Intent i = new Intent(getActivity(), UserLoginActivity.class);
			getActivity().startActivity(i);
		} else {
			// The office tile opens the same booking screen as the time tile, with
			// RegisteringTypeTime. Ids not listed fall through and do nothing.
			switch (v.getId()) {
			case R.id.activity_main_office:
				loadRegisteringTimeUI(RegisteringType.RegisteringTypeTime);
				break;

			case R.id.activity_main_professor:
				loadDoctorUI();
				break;

			case R.id.activity_main_online:
				loadDoctorUnionUI();
				break;

			case R.id.activity_main_pork:
				loadDoctorSpecialUI();
				break;
			case R.id.fragment_home_layout_registering_list:
				loadRegisteringListUI();
				break;
			case R.id.fragment_home_layout_user_list:
				loadMineUserListUI();
				break;
			}
		}
	}
}
