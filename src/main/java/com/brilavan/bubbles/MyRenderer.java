package com.brilavan.bubbles;

import android.opengl.GLSurfaceView;

import com.brilavan.framework.app.JProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands each GL surface event and frame to the native bubbles engine, which does the drawing.
 */
public class MyRenderer implements GLSurfaceView.Renderer {

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		JProxy.nativeInit();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		JProxy.nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		JProxy.nativeRender();
	}

	/** Tells the native engine to free what it holds. */
	public void release() {
		JProxy.nativeRelease();
	}
}
