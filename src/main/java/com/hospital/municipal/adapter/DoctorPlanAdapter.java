/*
 * Backs a swipeable pager with one page per day of a doctor's schedule, taking page count, titles
 * and fragments straight from the list given at construction.
 */
package com.hospital.municipal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hospital.municipal.result.DayPlan;
import com.hospital.municipal.ui.DoctorPlanFragment;

import java.util.List;

/**
 * One DoctorPlanFragment page per DayPlan. Each page title is that result's date string.
 */
public class DoctorPlanAdapter extends FragmentPagerAdapter {

	private List<DayPlan> datas;

	/**
	 * The list is kept by reference and must be non-null, since getCount, getItem and getPageTitle
	 * all read it directly.
	 */
	public DoctorPlanAdapter(FragmentManager fm, List<DayPlan> datas) {
		super(fm);
		this.datas = datas;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		DayPlan item = datas.get(position);
		return item.date;
	}

	@Override
	public Fragment getItem(int position) {
		DayPlan item = datas.get(position);
		return DoctorPlanFragment.newInstance(item);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

}
