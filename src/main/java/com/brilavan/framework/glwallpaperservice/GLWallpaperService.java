package com.brilavan.framework.glwallpaperservice;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES through the host's GLSurfaceView, bound to
 * the engine's surface.
 */
public abstract class GLWallpaperService extends WallpaperService {

	/**
	 * Keeps the renderer, render mode and client version until the surface is created, then hands
	 * them to a GLSurfaceView. It is that view's renderer itself: onInitialize runs once the GL
	 * surface is created and onUpdate before each frame, both on the GL thread.
	 */
	public class GLEngine extends Engine implements GLSurfaceView.Renderer {

		GLWallpaperService mService;
		GLSurfaceView.Renderer mRenderer;
		int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		int mEGLContextClientVersion;
		EngineView mView;

		public GLEngine(GLWallpaperService aService) {
			mService = aService;
		}

		public GLWallpaperService getService() {
			return mService;
		}

		public void setRenderer(GLSurfaceView.Renderer renderer) {
			mRenderer = renderer;
		}

		public void setRenderMode(int renderMode) {
			mRenderMode = renderMode;
		}

		public void setEGLContextClientVersion(int version) {
			mEGLContextClientVersion = version;
		}

		/**
		 * The view adds itself to the engine's surface holder, so the host hands it this and every
		 * later surface change; a recreated surface needs no new view.
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			if (mView != null)
				return;
			mView = new EngineView();
			mView.setEGLContextClientVersion(mEGLContextClientVersion);
			mView.setRenderer(this);
			mView.setRenderMode(mRenderMode);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible)
				onResume();
			else
				onPause();
		}

		public void onPause() {
			if (mView != null)
				mView.onPause();
		}

		public void onResume() {
			if (mView != null)
				mView.onResume();
		}

		@Override
		public void onDestroy() {
			if (mView != null)
				mView.stop();
			mView = null;
			super.onDestroy();
		}

		public void onInitialize() {
		}

		public void onUpdate() {
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			mRenderer.onSurfaceCreated(gl, config);
			onInitialize();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			mRenderer.onSurfaceChanged(gl, width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			onUpdate();
			mRenderer.onDrawFrame(gl);
		}

		class EngineView extends GLSurfaceView {

			EngineView() {
				super(GLWallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/** Ends the GL thread, as when a view leaves its window. */
			void stop() {
				onDetachedFromWindow();
			}
		}
	}
}
