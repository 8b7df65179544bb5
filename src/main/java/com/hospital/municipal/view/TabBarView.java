/*
 * Custom bottom tab bar with home, message and mine tabs, inflated from R.layout.view_tabbar into
 * itself once the XML has been inflated. onFinishInflate wires the three tab layouts to onClick
 * and highlights home at start only when the bar sits in MainActivity. A click goes to an
 * OnTabClickListener if one is set. Otherwise, from any activity other than MainActivity, it opens
 * MainActivity with the chosen tab named in an extra and finishes the current activity. The
 * setXSelected methods let callers sync the highlight, but they work only after onFinishInflate
 * has run.
 */
package com.hospital.municipal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.ui.MainActivity;
import com.hospital.municipal.util.Logger;

public class TabBarView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "TabBarView";
    private LinearLayout layoutHome;
    private LinearLayout layoutMessage;
    private LinearLayout layoutMine;
    private OnTabClickListener listener;
    /**
     * Host activity, taken by casting the context, so the view must be created with an Activity
     * context.
     */
    private Activity currentActivity;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabBarView(Context context) {
        super(context);
    }

    public OnTabClickListener getOnTabClickListener() {
        return listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the tab views are never looked up, which leaves these fields null.
        if(isInEditMode()) {
            return;
        }
        inflate(getContext(), R.layout.view_tabbar,this);
        Logger.i(TAG, "context: " + (Activity) getContext());
        currentActivity = (Activity) getContext();
        layoutHome = (LinearLayout) findViewById(R.id.view_tabbar_layout_home);
        layoutMessage = (LinearLayout) findViewById(R.id.view_tabbar_layout_message);
        layoutMine = (LinearLayout) findViewById(R.id.view_tabbar_layout_mine);
        layoutHome.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutMine.setOnClickListener(this);
        // Outside MainActivity, home is cleared and this method highlights no tab.
        if (currentActivity instanceof MainActivity) {
            layoutHome.setSelected(true);
        } else {
            layoutHome.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_tabbar_layout_home:
                layoutHome.setSelected(true);
                layoutMessage.setSelected(false);
                layoutMine.setSelected(false);
                // A listener takes over navigation entirely; the fallback below runs only when
                // there is no listener.
                if (listener != null) {
                    listener.onHomeClick(this);
                } else{
                    // Inside MainActivity with no listener, a click only changes the highlight.
                    if (!(currentActivity instanceof MainActivity)) {
                        Intent i = new Intent(currentActivity, MainActivity.class);
                        // The extra's value tells MainActivity which tab to open: "home",
                        // "message" or "mine".
                        i.putExtra(Constants.ACTION_OTHER_TO_MINE, "home");
                        currentActivity.startActivity(i);
                        currentActivity.overridePendingTransition(R.anim.yoho_left_in, R.anim.yoho_normal);
                        // Finishing removes this activity, so back navigation does not return to
                        // it.
                        currentActivity.finish();
                    }
                }

                break;
            case R.id.view_tabbar_layout_message:
                layoutHome.setSelected(false);
                layoutMessage.setSelected(true);
                layoutMine.setSelected(false);
                if (listener != null) {
                    listener.onMessageClick(this);
                }else{
                    if (!(currentActivity instanceof MainActivity)) {
                        Intent i = new Intent(currentActivity, MainActivity.class);
                        i.putExtra(Constants.ACTION_OTHER_TO_MINE, "message");
                        currentActivity.startActivity(i);
                        currentActivity.overridePendingTransition(R.anim.yoho_left_in, R.anim.yoho_normal);
                        currentActivity.finish();
                    }
                }
                break;
            case R.id.view_tabbar_layout_mine:
                // Unlike the other tabs, this branch changes no highlight; setMineSelected has to
                // be called to show it.
                if (listener != null) {
                    listener.onMineClick(this);
                }else{
                    if (!(currentActivity instanceof MainActivity)) {
                        Intent i = new Intent(currentActivity, MainActivity.class);
                        i.putExtra(Constants.ACTION_OTHER_TO_MINE, "mine");
                        currentActivity.startActivity(i);
                        currentActivity.overridePendingTransition(R.anim.yoho_left_in, R.anim.yoho_normal);
                        currentActivity.finish();
                    }
                }

                break;
        }
    }

    /**
     * Each setter highlights exactly one tab; calling one before onFinishInflate, or in edit mode,
     * hits null fields.
     */
    public void setHomeSelected() {
        layoutHome.setSelected(true);
        layoutMessage.setSelected(false);
        layoutMine.setSelected(false);
    }
    public void setMessageSelected() {
        layoutHome.setSelected(false);
        layoutMessage.setSelected(true);
        layoutMine.setSelected(false);
    }
    public void setMineSelected() {
        layoutHome.setSelected(false);
        layoutMessage.setSelected(false);
        layoutMine.setSelected(true);
    }

    /**
     * Implemented by hosts that handle tab navigation themselves; each callback receives this bar.
     */
    public interface OnTabClickListener{
        void onHomeClick(TabBarView view);
        void onMessageClick(TabBarView view);
        void onMineClick(TabBarView view);
    }

}
