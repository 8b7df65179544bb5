/*
 * Fragment that shows the bookable slots of a single DayPlan. newInstance stores the plan in the
 * arguments and onCreate reads it back. onCreateView binds the views and writes the date, then
 * onActivityCreated fills or hides the list. It relies on this call order, and on its host being a
 * RegisteringListActivity, which supplies the doctor and department for PlanAdapter.
 */
package com.hospital.municipal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.PlanAdapter;
import com.hospital.municipal.result.DayPlan;

public class DoctorPlanFragment extends Fragment {

    private static final String ARG_DAY_PLAN = "item";

    private DayPlan item;

    private ListView listView;
    private TextView textDate;
    private View viewNoPlan;

    private PlanAdapter adapter;

    private RegisteringListActivity activity;

    /**
     * Passing the plan through arguments rather than a field lets it survive when the system
     * re-creates the fragment.
     */
    public static DoctorPlanFragment newInstance(DayPlan dayPlan) {
        DoctorPlanFragment f = new DoctorPlanFragment();
        Bundle b = new Bundle();
        b.putSerializable(ARG_DAY_PLAN, dayPlan);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (DayPlan) getArguments().getSerializable(ARG_DAY_PLAN);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails for any other host activity.
        activity = (RegisteringListActivity) getActivity();
        // A null or empty slot list shows the no-plan view instead of the list.
        if (item.list != null && item.list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            viewNoPlan.setVisibility(View.GONE);
            adapter = new PlanAdapter(activity, activity.getDoctor(), activity.getOffice(), item, R.layout.view_plan_item);
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
            viewNoPlan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_plan, null);
        textDate = (TextView) view.findViewById(R.id.fragment_doctor_plan_text_date);
        listView = (ListView) view.findViewById(R.id.fragment_doctor_plan_listview);
        viewNoPlan = view.findViewById(R.id.fragment_doctor_plan_layout_noplan);

        // item is already set here because onCreate runs before onCreateView.
        textDate.setText(item.date);
        return view;
    }

}
