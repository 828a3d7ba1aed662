/*
 * Clicks the two buttons of the BubblesStartUp screen and checks where each one leads. Install
 * shows a toast, opens the system live wallpaper chooser and finishes the screen. Settings opens
 * BubblesSettings and leaves the screen running.
 */
package com.brilavan.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BubblesStartUpTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly built and resumed
	 * screen.
	 */
	BubblesStartUp screen = Robolectric.buildActivity(BubblesStartUp.class).setup().get();

	@Test
	public void setWallpaperOpensTheChooserAndCloses() {
		screen.findViewById(R.id.btn_install).performClick();
		assertEquals(screen.getString(R.string.toast_select), ShadowToast.getTextOfLatestToast());
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingsOpensTheSettingsScreen() {
		screen.findViewById(R.id.btn_settings).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(BubblesSettings.class.getName(), next.getComponent().getClassName());
		assertFalse(screen.isFinishing());
	}
}
