package com.brilavan.bubbles;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the app under Robolectric, its host here: mvn -B test -Dtest=StartApp. Not named like a
 * test, so the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		BubblesStartUp startUp = Robolectric.buildActivity(BubblesStartUp.class).setup().get();
		LinearLayout screen = (LinearLayout) startUp.findViewById(R.id.btn_install).getParent();
		System.out.println("Start screen shows:");
		for (int i = 0; i < screen.getChildCount(); i++)
			System.out.println("  [" + ((Button) screen.getChildAt(i)).getText() + "]");

		MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
		MyWallpaperService.MyEngine engine = (MyWallpaperService.MyEngine) service.onCreateEngine();
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onVisibilityChanged(true);
		// No GPU here: act as the GL thread for the first frame.
		engine.onSurfaceCreated(null, null);
		engine.onSurfaceChanged(null, 1080, 1920);
		engine.onDrawFrame(null);
		engine.onVisibilityChanged(false);
		engine.onDestroy();
		System.out.println("The native engine received:");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JProxy"))
			System.out.println("  " + item.msg);
	}
}
