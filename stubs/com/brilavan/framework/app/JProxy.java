/*
 * Stand-in for the Java side of the native bubbles engine, whose library is not available here.
 * Each call only logs what it received under the tag "JProxy" and keeps nothing.
 */
package com.brilavan.framework.app;

import android.util.Log;

public class JProxy {

	static final String TAG = "JProxy";

	public static void nativeStoreEnv(JProxy proxy) {
		Log.i(TAG, "nativeStoreEnv " + proxy);
	}

	public static void dispatchNativeData(String event, int value) {
		Log.i(TAG, event + " " + value);
	}

	public static void dispatchNativeData(String event, float value) {
		Log.i(TAG, event + " " + value);
	}

	public static void nativeInit() {
		Log.i(TAG, "nativeInit");
	}

	public static void nativeResize(int width, int height) {
		Log.i(TAG, "nativeResize " + width + "x" + height);
	}

	public static void nativeRender() {
		Log.i(TAG, "nativeRender");
	}

	public static void nativeRelease() {
		Log.i(TAG, "nativeRelease");
	}
}
