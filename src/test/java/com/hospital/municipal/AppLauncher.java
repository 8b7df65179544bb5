package com.hospital.municipal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.ui.MainActivity;

import org.junit.Test;

/**
 * The app's start: launches MainActivity under Robolectric, the app's host here, with the
 * hospital server stand-in running, and prints what the home screen shows. Run it with the
 * README's start command.
 */
public class AppLauncher extends ScreenTestBase {

	@Test
	public void launch() {
		MainActivity main = start(MainActivity.class);
		System.out.println("hospital server stand-in: " + Constants.SERVER_BASE_URL);
		System.out.println("started " + main.getClass().getSimpleName() + ", the home screen shows:");
		print(main.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
