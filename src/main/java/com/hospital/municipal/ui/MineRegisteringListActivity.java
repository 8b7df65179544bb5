/*
 * Lists the logged-in user's registrations for one status code received as an Intent extra, and
 * lets items be cancelled. onCreate reads the code, sets a matching title and calls setupData.
 * setupData requests RegisteringManager.getIds with IMEI, user id and Status, then either fills
 * the list or shows the empty view. The adapter's backNo hook opens a confirmation dialog, and
 * confirming calls backNoMain. backNoMain sends the item's Id to RegisteringManager.backNo and, on
 * code "0000", reloads through setupData.
 */
package com.hospital.municipal.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.municipal.R;
import com.hospital.municipal.adapter.MineRegisteringTypeAdapter;
import com.hospital.municipal.core.Constants;
import com.hospital.municipal.http.ContentListener;
import com.hospital.municipal.http.RegisteringManager;
import com.hospital.municipal.model.RegisteringType;
import com.hospital.municipal.result.BackNoResult;
import com.hospital.municipal.result.RegisteringTypeResult;
import com.hospital.municipal.util.StringUtils;
import com.hospital.municipal.util.UIUtils;
import com.hospital.municipal.view.ProgressHUD;
import com.hospital.municipal.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class MineRegisteringListActivity extends AbstractActivity {

	private TitleView titleView;
	private TextView viewNone;
	private ListView listView;
	private ProgressHUD dialog;
	private MineRegisteringTypeAdapter adapter;
	/**
	 * Status code from the extra: "0" close, "1" seen, "2" ready. It sets the title and is passed
	 * to both the adapter and the request.
	 */
	private String type;

	public MineRegisteringListActivity() {
		super(R.layout.activity_mine_registering_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra(Constants.ACTION_REGISTERING_LIST_TO_LIST);
		// titleView must already be assigned by initComponents at this point. A code other than
		// these three keeps the layout's default title.
		if ("0".equals(type)) {
			titleView.setTitleText(getString(R.string.mine_registering_title_close));
		} else if ("2".equals(type)) {
			titleView.setTitleText(getString(R.string.mine_registering_title_ready));
		} else if ("1".equals(type)) {
			titleView.setTitleText(getString(R.string.mine_registering_title_seen));
		}

		setupData();
	}

	@Override
	protected void initComponents() {
		titleView = (TitleView) findView(R.id.activity_view_title);
		listView = (ListView) findView(R.id.activity_mine_registering_list);
		viewNone = (TextView) findView(R.id.activity_mine_registering_list_none);
	}

	private void setupData() {
		dialog = ProgressHUD.show(this, getString(R.string.loading), true, true,
				null);
		String userId = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(Constants.PREF_LOGIN_ID, "");
		Map<String, String> param = new HashMap<String, String>();
		param.put("IMEI", StringUtils.getIMEI(this));
		param.put("UserId", userId);
		// If the extra was missing, type is null and that null is put as the Status value.
		param.put("Status", type);

		RegisteringManager.getIds(param,
				new ContentListener<RegisteringTypeResult>() {

					@Override
					public void onSuccess(RegisteringTypeResult result) {
						// Null data shows the empty view. A success ret with items builds a new
						// adapter, and a success ret with no items shows the empty view. Non-null
						// data with another ret leaves the views as they were.
						if (result.data != null) {
							if (result.ret == Constants.MUNICIPAL_SUCCESS_CODE) {
								if (result.data.size() > 0) {
									listView.setVisibility(View.VISIBLE);
									viewNone.setVisibility(View.GONE);

									// A fresh adapter is built on each load, so a reload after
									// cancellation replaces the old rows entirely.
									adapter = new MineRegisteringTypeAdapter(
											MineRegisteringListActivity.this,
											type, result.data,
											R.layout.view_registering_type_item) {
										@Override
										protected void backNo(
												RegisteringType item) {
											// backNo is the adapter's hook for an item's cancel
											// action; the item is passed on to the confirmation
											// dialog.
											showDeleteDialog(item);
										}
									};
									listView.setAdapter(adapter);
								} else {
									listView.setVisibility(View.GONE);
									viewNone.setVisibility(View.VISIBLE);
								}
							}
						} else {
							listView.setVisibility(View.GONE);
							viewNone.setVisibility(View.VISIBLE);
						}
						dialog.dismiss();
					}

					@Override
					public void onError(Throwable throwable, String errorMessage) {
						dialog.dismiss();
					}
				});
	}

	private void showDeleteDialog(final RegisteringType item) {
		// This local dialog shadows the ProgressHUD field, which is not touched here.
		AlertDialog dialog = new AlertDialog.Builder(
				MineRegisteringListActivity.this, R.style.MyAlertDialogStyle)
				.setTitle(getString(R.string.back_no))
				.setMessage(getString(R.string.back_no_sure))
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
								backNoMain(item);
							}
						}).create();
		dialog.show();
	}

	private void backNoMain(RegisteringType item) {
		// Reassigns the shared HUD field; setupData, called on success, reassigns it again for the
		// reload.
		dialog = ProgressHUD.show(this, getString(R.string.loading), true, true,
				null);
		Map<String, String> param = new HashMap<String, String>();
		param.put("IMEI", StringUtils.getIMEI(this));
		param.put("Id", item.Id);

		RegisteringManager.backNo(param, new ContentListener<BackNoResult>() {

			@Override
			public void onSuccess(BackNoResult result) {
				// The server's ErrMsg is shown for every response, whether it succeeded or not.
				UIUtils.showShortMessage(MineRegisteringListActivity.this,
						result.ErrMsg);
				dialog.dismiss();
				// Only code "0000" counts as success here, and it triggers a reload with the same
				// status filter.
				if ("0000".equals(result.Code)) {
					setupData();
				}
			}

			@Override
			public void onError(Throwable throwable, String errorMessage) {
				dialog.dismiss();
			}
		});
	}
}
