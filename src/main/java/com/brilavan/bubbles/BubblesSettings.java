/*
 * Settings screen for the wallpaper, built from an XML preference resource, plus a static helper
 * that seeds default preference values and that the wallpaper engine also calls. onCreate loads
 * the preference views, wires their click handlers, seeds defaults, then enables or disables
 * settings through setStateAppSettings. The key constants name the stored values that the
 * wallpaper engine reads back through these same constants. A purchase listener records a
 * signature and unlocks the settings, but only while no signature is stored yet.
 */
package com.brilavan.bubbles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brilavan.framework.iap.IabResult;
import com.brilavan.framework.iap.IapManager;
import com.brilavan.framework.iap.Purchase;
import com.brilavan.framework.iap.Security;

public class BubblesSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@SuppressWarnings("unused")
	static final String TAG = "BubblesSettings";
	public static final String KEY_CHECK_TOUCH_BUBBLE_BORN = "check_touch_bubble_born";
	public static final String KEY_CHECK_TOUCH_BUBBLE_MOVE = "check_touch_bubble_move";
	public static final String KEY_CHECK_TOUCH_BUBBLE_BURST = "check_touch_bubble_burst";
	public static final String KEY_CHECK_BURST_SOUND = "check_burst_sound";
	public static final String KEY_BUBBLES_DIR = "bubbles_dir";
	public static final String KEY_BACKGROUND_COLOR = "background_color";
	public static final String KEY_BUBBLES_COUNT = "bubbles_count";
	public static final String KEY_BUBBLES_ACC = "bubbles_acc";
	public static final String KEY_BUBBLES_LIFETIME = "bubbles_lifetime";
	
	
	/**
	 * Writes the full set of defaults once, keyed on an int flag "init": missing or 0 means not
	 * yet seeded. Defaults come from string resources, so numeric ones go through
	 * Integer.parseInt, and a boolean is true only for the exact text "true".
	 */
	public static void setIfNeedPrefsDefaultValues(Context aCon) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(aCon);
		boolean needReset = false;
		// If "init" was stored as a non-int, getInt throws; the catch leaves needReset false, and
		// nothing is rewritten.
		try {
			needReset = (pref.getInt("init", 0) == 0);
		} catch (Exception e) {
		}
		if (needReset) {
			SharedPreferences.Editor editor = pref.edit();
			// clear() is applied before the puts in the same editor, so on commit every other key,
			// including any stored purchase data, is erased and only the values below remain.
			editor.clear();
			editor.putInt("init", 1);
			// The direction and background color are kept as strings; the engine parses them back
			// with Integer.parseInt, so these resources must hold decimal text.
			editor.putString(KEY_BUBBLES_DIR, aCon.getString(R.string.pref_dir_bubbles_default));
			editor.putString(KEY_BACKGROUND_COLOR, aCon.getString(R.string.pref_background_color_default));
			editor.putBoolean(KEY_CHECK_TOUCH_BUBBLE_BURST, aCon.getString(R.string.pref_check_bubble_burst_default).equals("true"));
			editor.putBoolean(KEY_CHECK_TOUCH_BUBBLE_BORN, aCon.getString(R.string.pref_check_bubble_born_default).equals("true"));
			editor.putBoolean(KEY_CHECK_TOUCH_BUBBLE_MOVE, aCon.getString(R.string.pref_check_bubble_move_default).equals("true"));
			editor.putInt(KEY_BUBBLES_COUNT, Integer.parseInt(aCon.getString(R.string.pref_bubbles_count_default)));
			editor.putInt(KEY_BUBBLES_ACC, Integer.parseInt(aCon.getString(R.string.pref_bubbles_acc_default)));
			editor.putInt(KEY_BUBBLES_LIFETIME, Integer.parseInt(aCon.getString(R.string.pref_bubbles_lifetime_default)));
			editor.putBoolean(KEY_CHECK_BURST_SOUND, aCon.getString(R.string.pref_check_burst_sound_default).equals("true"));
			
			// commit() writes synchronously, so the values are readable as soon as this returns;
			// the engine reads them right after calling this method.
			editor.commit();
		}
	}

	public static boolean isFullVersion(Context aCon) {
		return true;
	}

	/**
	 * true disables the six listed settings; false grays out and disables the unlock button and
	 * enables all nine settings. Keys absent from the loaded XML are skipped by the null checks.
	 */
	void setStateAppSettings(boolean aCheckFullVersion) {

		// The lock list leaves the touch-move, touch-burst and burst-sound settings as they were.
		if (aCheckFullVersion) {
			// Lock
			String def_lock_keys[] = { KEY_BACKGROUND_COLOR, KEY_BUBBLES_LIFETIME, KEY_BUBBLES_ACC, KEY_BUBBLES_COUNT, KEY_CHECK_TOUCH_BUBBLE_BORN, KEY_BUBBLES_DIR, };
			for (int l = 0; l < def_lock_keys.length; l++) {
				Preference pref = findPreference(def_lock_keys[l]);
				if (pref != null)
					pref.setEnabled(false);
			}

		} else {
			// The cast requires the unlock_app_button entry in the XML to be a
			// PreferenceTextColor; any other type throws ClassCastException.
			PreferenceTextColor button = (PreferenceTextColor) findPreference("unlock_app_button");
			if (button != null) {
				button.setTitleColor(Color.GRAY);
				button.setEnabled(false);
			}

			// Unlock
			String all_keys[] = { KEY_BACKGROUND_COLOR, KEY_BUBBLES_LIFETIME, KEY_BUBBLES_ACC, KEY_BUBBLES_COUNT, KEY_CHECK_TOUCH_BUBBLE_MOVE, KEY_CHECK_TOUCH_BUBBLE_BORN, KEY_CHECK_TOUCH_BUBBLE_BURST, KEY_BUBBLES_DIR, KEY_CHECK_BURST_SOUND, };
			for (int l = 0; l < all_keys.length; l++) {
				Preference pref = findPreference(all_keys[l]);
				if (pref != null)
					pref.setEnabled(true);
			}
		}
	}

	IapManager.PurchaseListener mPurchaseListener = new IapManager.PurchaseListener() {
		@Override
		public void onPurchaseComplete(Purchase purchase) {
			
			Log.i(TAG, "onPurchaseComplete");
	
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BubblesSettings.this);
			// Only the first purchase is recorded: once data0 holds a non-empty value, later
			// completions neither overwrite it nor call setStateAppSettings.
			if (pref.getString("data0", "").length() == 0) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("data0", purchase.getSignature());
				editor.putString("data1", Security.encodeSig(purchase.getSignature()));
				editor.commit();
	
				setStateAppSettings(false);
			}
		}

		@Override
		public void onPurchaseError(IabResult result) {
			
		}};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the findPreference calls below, which return null until the hierarchy is
		// loaded.
		addPreferencesFromResource(R.xml.preferences);

		Preference feedback_pref = findPreference("feedback");
		if(feedback_pref != null){
			feedback_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brilavan.bubbles"));
					startActivity(goMarket);
					return true;
				}
			});
		}

		// Unlike the feedback entry, this has no null check: a missing or differently typed
		// feature_fish entry fails here, as does feature_thunder_clouds below.
		IconPreference rec_fish = ((IconPreference)findPreference("feature_fish"));
		Drawable rec_fish_drawable = getResources().getDrawable(R.drawable.icon_fish);
		rec_fish.setIcon(rec_fish_drawable);
		rec_fish.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				final String aPath = "market://details?id=com.brilavan.fish";
				Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(aPath));
				startActivity(goMarket);
				return true;
			}
		});
		
		IconPreference rec_storm = ((IconPreference)findPreference("feature_thunder_clouds"));
		Drawable rec_storm_drawable = getResources().getDrawable(R.drawable.icon_thunder_clouds);
		rec_storm.setIcon(rec_storm_drawable);
		rec_storm.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				final String aPath = "market://details?id=com.brilavan.stormint";
				Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(aPath));
				startActivity(goMarket);
				return true;
			}
		});
		
		// Defaults are seeded before the enable state is set. isFullVersion returns true, so false
		// is passed and the unlock branch runs.
		setIfNeedPrefsDefaultValues(this);
		setStateAppSettings(!isFullVersion(this));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
