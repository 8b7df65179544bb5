/*
 * Lists the patients linked to the logged-in account and lets the user select, delete, add or book
 * for one of them. setupData fetches the list on every onResume and marks entries reporting isSelf
 * as selected. It then installs a fresh UserAdapter whose callbacks lead to setSelectedUser and
 * showDeleteDialog. currentSelectedUser is the shared choice: it is returned as the activity
 * result when the screen is opened from registration, or stored in MainApplication.currentUser
 * before the registering-time screen opens. The isFromReg flag read in onCreate decides which of
 * the two bottom areas is shown.
 */
package com.hospital.municipal.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hospital.municipal.MainApplication;
import com.hospital.municipal.R;
import com.hospital.municipal.adapter.UserAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.UserManager;
import com.hospital.municipal.model.User;
import com.hospital.municipal.result.Result;
import com.hospital.municipal.result.UserResult;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.RegisteringType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 就诊人信息
 */
public class MineUserListActivity extends AbstractActivity implements View.OnClickListener {

	private ListView listView;
	private UserAdapter adapter;
	private List<User> users;
	private ProgressHUD dialog;

	private View viewQuery;
	private View viewOperator; // 操作层
	private boolean isFromReg;// 是否来自挂号
	private View viewBottom; // 底部

	/**
	 * Set by setSelectedUser or by the query fallback, and cleared after a delete. Marking isSelf
	 * users as selected in setupData does not set it.
	 */
	private User currentSelectedUser;
	private static final String TAG = "MineUserListActivity";

	public MineUserListActivity() {
		super(R.layout.activity_mine_user_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false, so a launch without the extra gets the operator layout.
		isFromReg = getIntent().getBooleanExtra(Constants.ACTION_REG_TO_USER_LIST, false);
		if (isFromReg) {
			viewOperator.setVisibility(View.GONE);
			viewBottom.setVisibility(View.GONE);
			viewQuery.setVisibility(View.VISIBLE);
		} else {
			viewOperator.setVisibility(View.VISIBLE);
			viewQuery.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here, not in onCreate, reloads the list each time the screen returns to the
		// foreground, for example after MineAddActivity closes.
		setupData();
	}

	@Override
	protected void initComponents() {
		viewQuery = findView(R.id.activity_main_layout_query);
		viewQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If nothing was tapped, the first user with isSelf is returned. If none has
				// isSelf, or the list has not loaded, the pick is cancelled.
				if (isFromReg) {
					if (currentSelectedUser == null && users != null) {
						for (User user : users) {
							if (user.isSelf()) {
								currentSelectedUser = user;
								break;
							}
						}
					}
					Intent intent = new Intent();
					intent.putExtra(Constants.ACTION_USER_TO_REG_RESULT, currentSelectedUser);
					// RESULT_CANCELED still carries the intent, with a null extra.
					setResult(currentSelectedUser == null ? RESULT_CANCELED : RESULT_OK, intent);
					finish();
				}
			}
		});
		viewOperator = findView(R.id.activity_main_layout_operator);
		viewBottom = findView(R.id.activity_main_tabbar);
		listView = (ListView) findView(R.id.activity_mine_user_list_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				User user = adapter.getItem(position);
				setSelectedUser(user);
			}
		});

		LinearLayout layoutAdd = (LinearLayout) findView(R.id.activity_main_layout_add);
		LinearLayout layoutRegistering = (LinearLayout) findView(R.id.activity_main_layout_registering);
		layoutAdd.setOnClickListener(this);
		layoutRegistering.setOnClickListener(this);
	}

	private void setupData() {
		dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
		// When no login id has been stored, an empty string is sent as Id.
		String userId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.PREF_LOGIN_ID, "");
		Map<String, String> param = new HashMap<String, String>();
		param.put("IMEI", StringUtils.getIMEI(this));
		param.put("Id", userId);
		UserManager.getAllUser(param, new ContentListener<UserResult>() {

			@Override
			public void onSuccess(UserResult result) {
				// The list is replaced on ret 1, also by an empty one. Otherwise the previous
				// adapter and rows stay on screen, but the dialog is still closed.
				if (result.data != null && result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
					// users and adapter are assigned together only here. setSelectedUser is
					// reached only through list or adapter clicks, and those exist only after this
					// point.
					users = result.data;
					for (User user : users) {
						if (user.isSelf()) {
							user.selected = true;
						}
					}
					adapter = new UserAdapter(MineUserListActivity.this, result.data, isFromReg, R.layout.view_list_user_item) {
						@Override
						protected void deteteUser(User user) {
							showDeleteDialog(user);
						}

						@Override
						protected void selectedUser(User user) {
							setSelectedUser(user);
						}
					};
					listView.setAdapter(adapter);
					UIUtils.setListViewHeightBasedOnChildren(listView);
				}
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable throwable, String errorMessage) {
				dialog.dismiss();
			}
		});
	}

	private void setSelectedUser(User user) {
		// Rows are matched by card_no, not by object identity. With users A (card 1) and B (card
		// 2), picking B leaves B selected and A cleared. If several entries share a card_no,
		// currentSelectedUser ends as the last one.
		for (User loalUser : users) {
			if (loalUser.card_no.equals(user.card_no)) {
				loalUser.selected = true;
				currentSelectedUser = loalUser;
			} else {
				loalUser.selected = false;
			}
		}
		// Redraws the rows so the changed selected flags show.
		adapter.notifyDataSetChanged();
	}

	private void showDeleteDialog(final User user) {
		// Inside this method, the local AlertDialog named dialog hides the ProgressHUD field of
		// the same name.
		AlertDialog dialog = new AlertDialog.Builder(MineUserListActivity.this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.delete))
				.setMessage(getString(R.string.delete_sure)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button deletes. The negative button just closes the
						// dialog.
						deleteUser(user);
					};
				}).create();
		dialog.show();
	}

	private void deleteUser(User user) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("IMEI", StringUtils.getIMEI(this));
		// The server identifies the patient to delete by uid, while selection in this screen uses
		// card_no.
		param.put("Id", user.uid);
		dialog = ProgressHUD.show(this, getString(R.string.loading), true, true, null);

		UserManager.deleteUser(param, new ContentListener<Result>() {

			@Override
			public void onSuccess(Result result) {
				dialog.dismiss();
				if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
					UIUtils.showShortMessage(MineUserListActivity.this, R.string.delete_success);
					// After a successful delete, the selection is cleared and the list is fetched
					// again instead of the row being removed locally.
					currentSelectedUser = null;
					setupData();
				} else {
					UIUtils.showShortMessage(MineUserListActivity.this, R.string.delete_fail);
				}
			}

			@Override
			public void onError(Throwable throwable, String errorMessage) {
				// A failed request only closes the HUD. No message is shown, and the list and
				// selection stay as they were.
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_main_layout_add:
				loadUserAdd();
				break;
			case R.id.activity_main_layout_registering:
				loadRegisteringTimeUI(RegisteringType.RegisteringTypeNow);
				break;
			default:
				break;
		}
	}

	private void loadUserAdd() {
		Intent intent = new Intent(this, MineAddActivity.class);
		startActivity(intent);
	}

	private void loadRegisteringTimeUI(RegisteringType type) {
		Intent intent = new Intent(this, RegisteringTimeActivity.class);
		intent.putExtra(Constants.ACTION_MAIN_REGISTERING_TYPE, type);
		// The selection is passed through the static MainApplication.currentUser, not the intent,
		// and it is null when nothing has been picked or after a delete.
		MainApplication.currentUser = currentSelectedUser;
		startActivity(intent);
	}
}
