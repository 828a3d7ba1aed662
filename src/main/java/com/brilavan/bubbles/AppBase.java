/*
 * Application that, at process start, passes its single JProxy instance to JProxy.nativeStoreEnv.
 */
package com.brilavan.bubbles;

import android.app.Application;

import com.brilavan.framework.app.JProxy;

public class AppBase extends Application {

	JProxy mLinker = new JProxy();

	@Override
	public void onCreate() {
		JProxy.nativeStoreEnv(mLinker);
	}

	@Override
	public void onTerminate() {
	}
}
