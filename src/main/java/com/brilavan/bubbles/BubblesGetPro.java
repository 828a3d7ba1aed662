/*
 * An activity that adds no behaviour of its own to Activity.
 */
package com.brilavan.bubbles;

import android.app.Activity;

public class BubblesGetPro extends Activity {
}
