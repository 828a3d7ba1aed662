package com.brilavan.bubbles;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A settings row that shows an icon, set with setIcon.
 */
public class IconPreference extends Preference {

	public IconPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
