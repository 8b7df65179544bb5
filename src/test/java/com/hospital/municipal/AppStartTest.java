/*
 * A smoke test: builds MainActivity through its whole start lifecycle and checks that the home
 * tab's time tile and the patient-list entry are there.
 */
package com.hospital.municipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.hospital.municipal.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void mainActivityShowsTheHomeTiles() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tile = main.findViewById(R.id.activity_main_layout_time);
		assertTrue(tile.isShown());
		// Only the view's own visibility flag is checked here, while isShown above also needs
		// every ancestor to be visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_home_layout_user_list).getVisibility());
	}
}
