package com.brilavan.bubbles;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class PreferenceTextColor extends Preference {

    /**
     * 0 means "keep the theme color", so fully transparent black cannot be set.
     */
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
    
    @Override
    protected void onBindView(View view) {
        if (mTitleColor != 0) {
            TextView title = (TextView) view.findViewById(android.R.id.title);
            title.setTextColor(mTitleColor);
        }
        if (mSummaryColor != 0) {
	            TextView summary = (TextView) view.findViewById(android.R.id.summary);
	            summary.setTextColor(mSummaryColor);
	        }
        super.onBindView(view);
    }

    /**
     * Stored only and applied on the next bind; a row already on screen keeps its old color until
     * rebound.
     */
    public void setTitleColor(int color) {
        mTitleColor = color;
    }
    
    public void setSummaryColor(int color) {
        mSummaryColor = color;
    }
}
