/*
 * Preference whose title and summary text colors can be overridden; a color of 0 means the theme's
 * primary or secondary text color is used instead.
 */
package com.brilavan.bubbles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class PreferenceTextColor extends Preference {

    int mTitleColor = 0;
    int mSummaryColor = 0;

    
    public PreferenceTextColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreferenceTextColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceTextColor(Context context) {
        super(context);
    }
    
    /**
     * Colors are applied on every bind, before super.onBindView. Because 0 marks the theme color,
     * a color whose int value is 0 cannot be set as an override.
     */
    @Override
    protected void onBindView(View view) {
        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (mTitleColor != 0) {
            title.setTextColor(mTitleColor);
        } else {
            title.setTextColor(themeColors(android.R.attr.textColorPrimary));
        }
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (mSummaryColor != 0) {
	            summary.setTextColor(mSummaryColor);
	        } else {
            summary.setTextColor(themeColors(android.R.attr.textColorSecondary));
        }
        super.onBindView(view);
    }

    /** A view may be recycled from a row with a custom color, so 0 sets the theme's color back. */
    ColorStateList themeColors(int attr) {
        TypedArray a = getContext().obtainStyledAttributes(new int[] { attr });
        ColorStateList colors = a.getColorStateList(0);
        a.recycle();
        return colors;
    }

    /**
     * Only stores the color. It shows the next time the row is bound, since nothing here asks for
     * a rebind; setSummaryColor below works the same way.
     */
    public void setTitleColor(int color) {
        mTitleColor = color;
    }
    
    public void setSummaryColor(int color) {
        mSummaryColor = color;
    }
}
