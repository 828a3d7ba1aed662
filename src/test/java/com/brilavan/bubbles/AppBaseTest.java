/*
 * Checks that once Robolectric has created the application, the first call logged under the JProxy
 * tag is nativeStoreEnv, given a JProxy instance.
 */
package com.brilavan.bubbles;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {

	@Test
	public void startHandsItsProxyToTheEngine() {
		assertTrue(ShadowLog.getLogsForTag("JProxy").get(0).msg.startsWith("nativeStoreEnv com.brilavan.framework.app.JProxy@"));
	}
}
