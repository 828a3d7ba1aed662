/*
 * Live wallpaper service whose engine draws through MyRenderer and forwards settings and gravity
 * readings to native code via JProxy.dispatchNativeData. On initialize, each engine builds a map
 * from preference key to native event name, seeds defaults, then replays every mapped key through
 * onSharedPreferenceChanged so native code gets the full current state; later edits arrive through
 * the same listener. Gravity sensor events store negated, clamped axis values, and onUpdate sends
 * them only while the direction setting is 3 or 4 and the values have changed. Sensor and
 * preference listeners are registered in onCreate and removed in onDestroy.
 */
package com.brilavan.bubbles;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.brilavan.framework.app.JProxy;
import com.brilavan.framework.glwallpaperservice.GLWallpaperService;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MyWallpaperService extends GLWallpaperService {
	
	/**
	 * Background colors indexed by the stored background_color setting; an index outside 0 to 11
	 * throws ArrayIndexOutOfBoundsException in onSharedPreferenceChanged.
	 */
	static int colors[] = {
		0x993333, 0x993366, 0x993399, 0x663399, 0x333399, 0x336699, 0x339999, 0x339933,
		0x669933, 0x999933, 0x996633, 0x993333,
	};

	class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener{
		
		static final String TAG = "Engine";
		private SensorManager sm;
		private Sensor mGravitySensor;
	
		MyRenderer renderer;
		
		/**
		 * Latest clamped sensor axes; the Old pair holds the last values sent, so onUpdate
		 * dispatches only on change.
		 */
		float mAxisX = 0.0f;
		float mAxisY = 0.0f;
		float mAxisXOld = 0.0f;
		float mAxisYOld = 0.0f;
		
		/**
		 * The renderer is created and attached in the constructor; continuous mode redraws every
		 * frame without requestRender calls.
		 */
		public MyEngine(GLWallpaperService aService){
			super(aService);
			
			renderer = new MyRenderer();
			setRenderer(renderer);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}		
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			Log.i("[onAccuracyChanged]", ""+accuracy);
		}
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Both axes are negated, then clamped to -10..10: a raw x of 12.3 becomes -12.3 and
			// then -10, while a raw y of -4 becomes 4.
			mAxisX = event.values[0];
			mAxisY = event.values[1];
			
			mAxisX = - mAxisX;
			mAxisY = - mAxisY;
			
			if(mAxisX > 10.0f) mAxisX = 10.0f;
			if(mAxisX < -10.0f) mAxisX = -10.0f;
			if(mAxisY > 10.0f) mAxisY = 10.0f;
			if(mAxisY < -10.0f) mAxisY = -10.0f;
			
			Log.i("[onSensorChanged]", "x="+mAxisX+" y="+mAxisY);
		}
		
		@Override
        public void onDestroy() {
			
			// sm is set only in onCreate, so this relies on onCreate having run. The renderer is
			// released and nulled before super.onDestroy, and the preference listener is removed
			// so that edits no longer reach this engine.
			sm.unregisterListener(this);
			if (renderer != null) {
				renderer.release();
			}
			renderer = null;
			PreferenceManager.getDefaultSharedPreferences(getService()).unregisterOnSharedPreferenceChangeListener(MyEngine.this);
			super.onDestroy();
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			// Requests an OpenGL ES 2.0 context.
			setEGLContextClientVersion(2);

			sm = (SensorManager) getSystemService(SENSOR_SERVICE);
			// getDefaultSensor returns null on devices without a gravity sensor; the loop and
			// checks below only log which case applies.
			mGravitySensor  = sm.getDefaultSensor(Sensor.TYPE_GRAVITY);
			sm.registerListener(this, mGravitySensor, SensorManager.SENSOR_DELAY_NORMAL );
			List<Sensor> gravitySensors = sm.getSensorList(Sensor.TYPE_GRAVITY);
			for (int i=0;i<gravitySensors.size();i++) {
				Log.i(TAG, "The vendor is: " + gravitySensors.get(i).getVendor() + " **"+gravitySensors.get(i).getVersion());
			}
			if (sm.getDefaultSensor(Sensor.TYPE_GRAVITY)!=null){
				Log.i(TAG, "gyro is ava!!!!!!");
			}else{
				Log.i(TAG, "gyro is NO!!!!!!");
			}
			
			// From here on, each preference edit calls onSharedPreferenceChanged below.
			PreferenceManager.getDefaultSharedPreferences(getService()).registerOnSharedPreferenceChangeListener(MyEngine.this);
		}
		
		@Override
		public void onPause() {
			super.onPause();
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
                						float xOffsetStep, float yOffsetStep,
                						int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
		
		@Override
		public void onResume() {
			super.onResume();
		}
		
		Object sUpdate = new Object();
		/**
		 * Set from the bubbles_dir value in onSharedPreferenceChanged; while false, sensor values
		 * are kept but never sent.
		 */
		boolean mGravityMode = false;
		
		@Override
		public void onUpdate() {
		
			// Sends both axes together and updates the Old pair only after sending. If x stays -10
			// and y moves from 4 to 5, both are dispatched; an identical reading sends nothing.
			if(mGravityMode)
				if (mAxisX != mAxisXOld || mAxisY != mAxisYOld) {
					
					JProxy.dispatchNativeData("bubbles:axis_x", mAxisX);
					JProxy.dispatchNativeData("bubbles:axis_y", mAxisY);

					mAxisXOld = mAxisX;
					mAxisYOld = mAxisY;
				}
		}
		

		
		Random rand = new Random();
		
		/**
		 * Uniform in [min, max): with min 2, max 5 and nextFloat 0.5, the result is 0.5*3+2 = 3.5.
		 */
		public float randRange(float min, float max) {
			return rand.nextFloat()*(max-min)+min;
		}
		
		@Override
		public void onInitialize() {
			Log.i(TAG, "onInitialize");
			// The map must be filled before initFromPrefs, which iterates only its keys; a key
			// left out here would never reach native code at startup.
			mEvents.put(BubblesSettings.KEY_BUBBLES_DIR,  "bubbles:on_change_bubbles_dir");
			mEvents.put(BubblesSettings.KEY_BACKGROUND_COLOR,  "bubbles:on_change_background_color");
			mEvents.put(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BURST,  "bubbles:on_change_check_touch_bubble_burst");
			mEvents.put(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BORN,  "bubbles:on_change_check_touch_bubble_born");
			mEvents.put(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_MOVE,  "bubbles:on_change_check_touch_bubble_move");
			mEvents.put(BubblesSettings.KEY_BUBBLES_COUNT,  "bubbles:on_change_bubbles_count");
			mEvents.put(BubblesSettings.KEY_BUBBLES_ACC,  "bubbles:on_change_bubbles_acc");
			mEvents.put(BubblesSettings.KEY_BUBBLES_LIFETIME,  "bubbles:on_change_bubbles_lifetime");
			mEvents.put(BubblesSettings.KEY_CHECK_BURST_SOUND,  "bubbles:on_change_check_burst_sound");
			
			// Seeding defaults first keeps the string settings from being empty, which
			// Integer.parseInt would reject during the replay.
			BubblesSettings.setIfNeedPrefsDefaultValues(getService());
			initFromPrefs();
			
		}
		
		// preference key => native event name
		HashMap<String, String> mEvents = new HashMap<String, String>();
		
		void initFromPrefs() {
			// HashMap key order is unspecified, so native code receives the initial values in no
			// fixed order.
			Enumeration<String> keys = Collections.enumeration(mEvents.keySet());
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getService());
			
			while (keys.hasMoreElements()) {
				String s = keys.nextElement();
				onSharedPreferenceChanged(pref, s);
			}
		}
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// clear() reports a null key, which has nothing to send.
			if (key == null) return;
			if (key.equals(BubblesSettings.KEY_BUBBLES_DIR)) {
			
				String val = sharedPreferences.getString(BubblesSettings.KEY_BUBBLES_DIR, "");
				// Throws NumberFormatException if the stored string is not decimal, including the
				// empty fallback.
				int i_v = Integer.parseInt(val);
				
				// Values 3 and 4 turn on gravity forwarding in onUpdate; any other value turns it
				// off.
				mGravityMode = i_v == 3 || i_v == 4;
				
				Log.i(TAG, "onSharedPreferenceChanged KEY_BUBBLES_DIR value: "+i_v);
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_BUBBLES_DIR), i_v);
			}
			else if (key.equals(BubblesSettings.KEY_BACKGROUND_COLOR)) {

				String val = sharedPreferences.getString(BubblesSettings.KEY_BACKGROUND_COLOR, "");
				int i_v = Integer.parseInt(val);
				Log.i(TAG, "onSharedPreferenceChanged KEY_BACKGROUND_COLOR index color: "+i_v);
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_BACKGROUND_COLOR), MyWallpaperService.colors[i_v]);
				}
			else if (key.equals(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BURST)) {
			
				boolean val = sharedPreferences.getBoolean(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BURST, true);
				Log.i(TAG, "onSharedPreferenceChanged KEY_CHECK_TOUCH_BUBBLE_BURST value: "+val);
				// Booleans go to native code as 1 or 0; a missing key counts as true.
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BURST), val?1:0);
			}
			else if (key.equals(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BORN)) {
			
				boolean val = sharedPreferences.getBoolean(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BORN, true);
				Log.i(TAG, "onSharedPreferenceChanged KEY_CHECK_TOUCH_BUBBLE_BORN value: "+val);
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_BORN), val?1:0);
			}
			else if (key.equals(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_MOVE)) {
			
				boolean val = sharedPreferences.getBoolean(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_MOVE, true);
				Log.i(TAG, "onSharedPreferenceChanged KEY_CHECK_TOUCH_BUBBLE_MOVE value: "+val);
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_CHECK_TOUCH_BUBBLE_MOVE), val?1:0);
			}
			else if (key.equals(BubblesSettings.KEY_BUBBLES_COUNT)) {
			
				// A missing int setting is sent as 0.
				int val = sharedPreferences.getInt(BubblesSettings.KEY_BUBBLES_COUNT, 0);
				Log.i(TAG, "onSharedPreferenceChanged KEY_BUBBLES_COUNT value: "+val);
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_BUBBLES_COUNT), val);
			}
			else if (key.equals(BubblesSettings.KEY_BUBBLES_ACC)) {
			
				int val = sharedPreferences.getInt(BubblesSettings.KEY_BUBBLES_ACC, 0);
				Log.i(TAG, "onSharedPreferenceChanged KEY_BUBBLES_ACC value: "+val);
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_BUBBLES_ACC), val);
				}
			else if (key.equals(BubblesSettings.KEY_BUBBLES_LIFETIME)) {
			
				int val = sharedPreferences.getInt(BubblesSettings.KEY_BUBBLES_LIFETIME, 0);
				Log.i(TAG, "onSharedPreferenceChanged KEY_BUBBLES_LIFETIME value: "+val);
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_BUBBLES_LIFETIME), val);
			}
			else if (key.equals(BubblesSettings.KEY_CHECK_BURST_SOUND)) {
			
				boolean val = sharedPreferences.getBoolean(BubblesSettings.KEY_CHECK_BURST_SOUND, true);
				Log.i(TAG, "onSharedPreferenceChanged KEY_CHECK_BURST_SOUND value: "+val);
				JProxy.dispatchNativeData(mEvents.get(BubblesSettings.KEY_CHECK_BURST_SOUND), val?1:0);
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
		}
		
		

		/**
		 * Name and color pair whose rgb() returns the stored int unchanged.
		 */
		class ColorExt
		{
		public String name;
		public int color;
		ColorExt(String n, int col)
			{name=n; color = col;}
		public int rgb()
			{return color;}
		}
	};
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new MyEngine(this);
	}
	
}
