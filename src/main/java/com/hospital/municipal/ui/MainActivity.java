/*
 * Main container activity that swaps three tab fragments (home, message, mine) in one container
 * view and keeps the TabBarView highlight in step. Every tab change goes through setTabSelection,
 * which hides the fragments already created, then either adds the chosen one on first use under a
 * tag or shows it again. The mine tab is guarded by the login flag in shared preferences. When
 * logged out it opens UserLoginActivity for a result, and onActivityResult retries the tab after
 * RESULT_OK. Back presses need a second press within two seconds to quit.
 */
package com.hospital.municipal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.hospital.municipal.R;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.util.Logger;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.TabBarView;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends AbstractActivity {

	private final static String TAG = "MainActivity";
	private final static int INTENT_LOGIN_REQUEST_CODE = 100;

	private FragmentManager fragmentManager;
	private HomeFragment home;
	private MessageFragment message;
	private MineFragment mine;
	private TabBarView tabBar;
	/**
	 * Static, so the timestamp outlives a single instance. It starts at 0, which makes the first
	 * back press only show the tip.
	 */
	private static long mBackPressed; // 上次按下返回键的时间

	public MainActivity() {
		super(R.layout.activity_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		// After a rotation or a restore the framework has already added the tabs' fragments again.
		home = (HomeFragment) fragmentManager.findFragmentByTag("home");
		message = (MessageFragment) fragmentManager.findFragmentByTag("message");
		mine = (MineFragment) fragmentManager.findFragmentByTag("mine");
		// tabBar must already be assigned by initComponents before this call, since
		// setTabSelection uses it.
		setTabSelection(0);
		
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String type = intent
				.getStringExtra(Constants.ACTION_OTHER_TO_MINE);
		Logger.i(TAG, "type: " + type);
		// Any other value, including a missing extra (null), selects home.
		if ("mine".equals(type)) {
			setTabSelection(2);
		} else if ("message".equals(type)) {
			setTabSelection(1);
		} else {
			setTabSelection(0);
		}
	}

	@Override
	protected void initComponents() {
		tabBar = (TabBarView) findView(R.id.activity_main_tabbar);
		tabBar.setOnTabClickListener(new TabBarView.OnTabClickListener() {

			@Override
			public void onHomeClick(TabBarView view) {
				setTabSelection(0);
			}

			@Override
			public void onMessageClick(TabBarView view) {
				setTabSelection(1);
			}

			@Override
			public void onMineClick(TabBarView view) {
				setTabSelection(2);
			}
		});
	}

	/**
	 * Indexes are 0 home, 1 message and 2 mine. Any other value hides all tabs, commits, and
	 * leaves the tab bar highlight unchanged.
	 */
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (home == null) {
				home = new HomeFragment();
				// The tag lets onCreate find this fragment again after a restore instead of adding
				// a second copy.
				transaction.add(R.id.activity_main_container, home, "home");
			} else {
				transaction.show(home);
			}

			tabBar.setHomeSelected();
			break;
		case 1:
			if (message == null) {
				message = new MessageFragment();
				transaction.add(R.id.activity_main_container, message, "message");
			} else {
				transaction.show(message);
			}

			tabBar.setMessageSelected();
			break;
		case 2:
			boolean loginType = PreferenceManager.getDefaultSharedPreferences(
					this).getBoolean(Constants.PREF_LOGIN_TYPE, false);
			if (loginType) {
				if (mine == null) {
					mine = new MineFragment();
					transaction.add(R.id.activity_main_container, mine, "mine");
				} else {
					transaction.show(mine);
				}

				tabBar.setMineSelected();
			} else {
				Intent i = new Intent(this, UserLoginActivity.class);
				startActivityForResult(i, INTENT_LOGIN_REQUEST_CODE);
				// Returns before commit, so the hides queued above are dropped and the current tab
				// stays visible while the login screen is open.
				return;
			}
			break;
		default:
			break;
		}

		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (home != null) {
			transaction.hide(home);
		}
		if (message != null) {
			transaction.hide(message);
		}
		if (mine != null) {
			transaction.hide(mine);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// Example: a press at 10,000 ms stores that time. A second press at 11,500 ms gives
			// 12,000 > 11,500 and exits. A press at 12,500 ms instead shows the tip again and
			// restarts the window.
			if (mBackPressed + 2000 > System.currentTimeMillis()) {
				finish();
				System.exit(0);
			} else {
				UIUtils.showShortMessage(this, R.string.app_exit_tips);
			}
			mBackPressed = System.currentTimeMillis();
			return false;
		} else {
			// Only the back key's down event is intercepted above; its up event and all other keys
			// reach super.
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the login screen retries the mine tab; cancelling leaves
		// the current tab as it is.
		if (requestCode == INTENT_LOGIN_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			setTabSelection(2);
		}
	}
}
