/*
 * Drives the BubblesSettings screen under Robolectric and checks what it writes to the default
 * shared preferences. The tests cover the defaults stored when the screen opens and the store
 * pages opened by the feedback and feature rows. They also cover an int edited through a seek bar
 * dialog, a second purchase that leaves the first one stored, and defaults that are rewritten only
 * when no init marker is present. Each test builds its own activity through open() and reads the
 * results back through prefs.
 */
package com.brilavan.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.brilavan.framework.iap.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubblesSettingsTest {

	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * setup() runs the activity through create, start and resume, so the screen's own setup,
	 * including any defaults it stores, is finished before a test inspects it.
	 */
	BubblesSettings open() {
		return Robolectric.buildActivity(BubblesSettings.class).setup().get();
	}

	@Test
	public void openStoresTheDefaultsAndEnablesEverySetting() {
		BubblesSettings settings = open();
		// List settings such as direction and color are stored as strings, and seek bar settings
		// as ints.
		assertEquals("0", prefs.getString(BubblesSettings.KEY_BUBBLES_DIR, null));
		assertEquals("5", prefs.getString(BubblesSettings.KEY_BACKGROUND_COLOR, null));
		assertEquals(20, prefs.getInt(BubblesSettings.KEY_BUBBLES_COUNT, -1));
		assertEquals(5, prefs.getInt(BubblesSettings.KEY_BUBBLES_ACC, -1));
		assertEquals(10, prefs.getInt(BubblesSettings.KEY_BUBBLES_LIFETIME, -1));
		assertTrue(prefs.getBoolean(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BORN, false));
		// Each fallback is the opposite of the expected value or out of its range, so a missing
		// key fails the assertion instead of passing by accident.
		assertFalse(prefs.getBoolean(BubblesSettings.KEY_CHECK_BURST_SOUND, true));
		for (String key : new String[] { BubblesSettings.KEY_BUBBLES_DIR, BubblesSettings.KEY_BACKGROUND_COLOR,
				BubblesSettings.KEY_BUBBLES_COUNT, BubblesSettings.KEY_BUBBLES_ACC, BubblesSettings.KEY_BUBBLES_LIFETIME,
				BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BORN, BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_MOVE,
				BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BURST, BubblesSettings.KEY_CHECK_BURST_SOUND })
			assertTrue(key, settings.findPreference(key).isEnabled());
		// The unlock row is expected to be disabled when the screen opens, unlike every setting
		// above.
		assertFalse(settings.findPreference("unlock_app_button").isEnabled());
	}

	@Test
	public void feedbackAndFeaturesOpenTheirStorePages() {
		BubblesSettings settings = open();
		// Each pair holds a row key and the package suffix that its store page must name.
		String[][] pages = { { "feedback", "bubbles" }, { "feature_fish", "fish" }, { "feature_thunder_clouds", "stormint" } };
		for (String[] page : pages) {
			Preference pref = settings.findPreference(page[0]);
			// Calls the row's click listener directly. Each click must leave a started activity
			// whose data names that package.
			pref.getOnPreferenceClickListener().onPreferenceClick(pref);
			assertEquals("market://details?id=com.brilavan." + page[1], shadowOf(settings).getNextStartedActivity().getDataString());
		}
		assertNotNull(settings.findPreference("feature_fish").getIcon());
		assertNotNull(settings.findPreference("feature_thunder_clouds").getIcon());
	}

	@Test
	public void anIntSettingEditedInItsDialogIsStoredAsAnInt() {
		BubblesSettings settings = open();
		SeekBarPreference count = (SeekBarPreference) settings.findPreference(BubblesSettings.KEY_BUBBLES_COUNT);
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Clicks the count row at its position in the root adapter, which opens its dialog and
		// creates mSeekBar through onCreateDialogView.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == count)
				screen.onItemClick(null, null, i, 0);
		// The seek bar starts at the persisted value, which is 20 from the defaults.
		assertEquals(20, count.mSeekBar.getProgress());
		count.mSeekBar.setProgress(37);
		((AlertDialog) count.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dismissing the dialog reaches onDialogClosed through a message on the main looper, so
		// the looper is drained before the stored value is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(37, prefs.getInt(BubblesSettings.KEY_BUBBLES_COUNT, -1));
	}

	@Test
	public void onlyTheFirstPurchaseIsStored() {
		BubblesSettings settings = open();
		// The second completion must not overwrite anything the first one stored.
		settings.mPurchaseListener.onPurchaseComplete(new Purchase("sig"));
		settings.mPurchaseListener.onPurchaseComplete(new Purchase("other"));
		assertEquals("sig", prefs.getString("data0", null));
		// Both stored values come from the first purchase's signature.
		assertEquals("c2ln", prefs.getString("data1", null));
	}

	@Test
	public void defaultsAreWrittenOnlyWithoutTheInitMarker() {
		// Seeds a stray key and a non-default count while no init marker is present. The call must
		// then clear the stray key and write the default count back.
		prefs.edit().putString("stale", "x").putInt(BubblesSettings.KEY_BUBBLES_COUNT, 3).commit();
		BubblesSettings.setIfNeedPrefsDefaultValues(RuntimeEnvironment.getApplication());
		assertFalse(prefs.contains("stale"));
		assertEquals(20, prefs.getInt(BubblesSettings.KEY_BUBBLES_COUNT, -1));

		// The first call left the init marker in place, so this time the edited count of 3
		// survives.
		prefs.edit().putInt(BubblesSettings.KEY_BUBBLES_COUNT, 3).commit();
		BubblesSettings.setIfNeedPrefsDefaultValues(RuntimeEnvironment.getApplication());
		assertEquals(3, prefs.getInt(BubblesSettings.KEY_BUBBLES_COUNT, -1));
	}
}
