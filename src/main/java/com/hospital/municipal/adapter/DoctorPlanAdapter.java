package com.hospital.municipal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hospital.municipal.result.PlanResult2;
import com.hospital.municipal.ui.DoctorPlanFragment;

import java.util.List;

/**
 * One DoctorPlanFragment page per PlanResult2. Each page title is that result's date string.
 */
public class DoctorPlanAdapter extends FragmentPagerAdapter {

	private List<PlanResult2> datas;

	public DoctorPlanAdapter(FragmentManager fm, List<PlanResult2> datas) {
		super(fm);
		this.datas = datas;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		PlanResult2 item = datas.get(position);
		return item.date;
	}

	@Override
	public Fragment getItem(int position) {
		PlanResult2 item = datas.get(position);
		return DoctorPlanFragment.newInstance(item);
	}

	@Override
	public int getCount() {
		// An empty list gives zero pages.
		return datas.size();
	}

}
