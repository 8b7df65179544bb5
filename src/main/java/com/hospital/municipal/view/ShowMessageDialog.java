/*
 * A dialog fragment with yes and no buttons that hands each choice to the listener set by the
 * caller. It passes the fragment itself, so the listener can dismiss or reuse it. With no listener
 * set, either button only closes the dialog. show(manager) adds the fragment under a fixed tag.
 */
package com.hospital.municipal.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.hospital.municipal.R;

/**
 * Shown after a booking succeeds: asks whether to go on booking (yes) or not (no).
 */
public class ShowMessageDialog extends DialogFragment {

	private static final String TAG = "ShowMessageDialog";

	/**
	 * A plain field, not saved with the fragment's state, so a fragment recreated by the system
	 * has none until setListener is called again.
	 */
	private OnYesNoListener listener;

	public void setListener(OnYesNoListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// AlertDialog buttons dismiss the dialog themselves after their onClick returns, so the
		// listeners need not do it.
		return new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
				.setMessage(R.string.continue_registering)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onYes(ShowMessageDialog.this);
						}
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onNo(ShowMessageDialog.this);
						}
					}
				}).create();
	}

	public void show(FragmentManager manager) {
		show(manager, TAG);
	}

	public interface OnYesNoListener {
		void onYes(ShowMessageDialog dialog);

		void onNo(ShowMessageDialog dialog);
	}
}
