/*
 * Verifies that the game activity, after Robolectric's full create-start-resume setup, asks its
 * window to keep the screen on.
 */
package com.elneto.ch;

import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void gameStartsWithItsWindowKeptOn() {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		int flags = game.getWindow().getAttributes().flags;
		// Masking tests only this bit, so other window flags set alongside it do not matter.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}
}
