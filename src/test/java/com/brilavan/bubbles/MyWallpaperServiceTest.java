/*
 * Runs MyWallpaperService's engine without a GPU by calling its GL callbacks directly. It then
 * reads what reached the native engine from the calls JProxy logs under its tag. The tests check
 * that the first frame replays every setting and that setting changes are forwarded until
 * onDestroy. They also check that gravity tilt is sent clamped, only in one direction mode and
 * only when it has changed.
 */
package com.brilavan.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

	MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
	SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
	/**
	 * The gravity sensor is added to the sensor manager in start(), before the engine is created,
	 * so the engine can find it.
	 */
	Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);

	/** Creates the engine as the system does, then acts as the GL thread for the first frame. */
	MyWallpaperService.MyEngine start() {
		shadowOf(sensors).addSensor(gravity);
		MyWallpaperService.MyEngine engine = (MyWallpaperService.MyEngine) service.onCreateEngine();
		engine.onCreate(new ShadowSurfaceView.FakeSurfaceHolder());
		// Passes null GL arguments, since no GL context exists here.
		engine.onSurfaceCreated(null, null);
		engine.onDrawFrame(null);
		return engine;
	}

	List<String> received() {
		return ShadowLog.getLogsForTag("JProxy").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void theFirstFrameReplaysEverySetting() {
		start();
		List<String> received = received();
		// The stored color index 5 is sent as a color value, not as the index. Booleans are sent
		// as 1 or 0.
		for (String event : new String[] { "bubbles_dir 0", "background_color " + 0x336699, "bubbles_count 20",
				"bubbles_acc 5", "bubbles_lifetime 10", "check_touch_bubble_born 1", "check_touch_bubble_move 1",
				"check_touch_bubble_burst 1", "check_burst_sound 0" })
			assertTrue(event, received.contains("bubbles:on_change_" + event));
		assertTrue(received.contains("nativeRender"));
	}

	@Test
	public void aChangedSettingIsSentUntilDestroy() {
		MyWallpaperService.MyEngine engine = start();
		prefs.edit().putString(BubblesSettings.KEY_BACKGROUND_COLOR, "2").commit();
		// Color index 2 is forwarded as its color value as soon as it is committed.
		assertTrue(received().contains("bubbles:on_change_background_color " + 0x993399));

		engine.onDestroy();
		// After onDestroy, this change must no longer be forwarded.
		prefs.edit().putInt(BubblesSettings.KEY_BUBBLES_COUNT, 33).commit();
		assertFalse(received().contains("bubbles:on_change_bubbles_count 33"));
		assertTrue(received().contains("nativeRelease"));
	}

	@Test
	public void tiltIsSentClampedOnlyInGravityModeAndOnlyWhenChanged() {
		MyWallpaperService.MyEngine engine = start();
		// This tilt arrives while the direction is still the default 0, so the next frame sends no
		// axis values.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
				.setValues(new float[] { -12.3f, 4f, 0f }).setTimestamp(1).build());
		engine.onDrawFrame(null);
		assertFalse(received().contains("bubbles:axis_x 10.0"));

		// With direction 3 both axes are sent negated and x is clamped: -12.3 becomes 10.0, and 4
		// becomes -4.0.
		prefs.edit().putString(BubblesSettings.KEY_BUBBLES_DIR, "3").commit();
		engine.onDrawFrame(null);
		assertTrue(received().contains("bubbles:axis_x 10.0"));
		assertTrue(received().contains("bubbles:axis_y -4.0"));

		// With no new sensor event, a further frame sends only nativeRender.
		ShadowLog.clear();
		engine.onDrawFrame(null);
		assertEquals(List.of("nativeRender"), received());
	}
}
