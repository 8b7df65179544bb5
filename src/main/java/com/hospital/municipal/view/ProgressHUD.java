/*
 * Builds a title-less waiting dialog in code, a horizontal row holding a spinner and a message,
 * and shows it at once. The static show is the only way to get one, as the constructor is private.
 * It returns the shown dialog so the caller can dismiss it later, and passes cancelable and the
 * cancel listener straight to the dialog.
 */
package com.hospital.municipal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog with a spinner and a message, shown while a request runs.
 */
public class ProgressHUD extends Dialog {

	private ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		// Has to come before setContentView, because Android lets window features be requested
		// only before content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 30, 40, 30);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(indeterminate);
		layout.addView(progressBar);
		TextView textMessage = new TextView(context);
		textMessage.setPadding(30, 0, 0, 0);
		textMessage.setText(message);
		layout.addView(textMessage);

		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
