package com.belsavik.flags;

import android.os.SystemClock;

/**
 * Plays the GL thread's part for a renderer: the surface is created and changed to a phone's size,
 * then frames are drawn 33 ms apart on Robolectric's clock.
 */
public class GLThread {

	public static void Start(FlagsGLRenderer Renderer) {
		Renderer.onSurfaceCreated(null, null);
		Renderer.onSurfaceChanged(null, 1080, 1920);
	}

	public static void Frames(FlagsGLRenderer Renderer, int Count) {
		for (int i = 0; i < Count; i++) {
			SystemClock.sleep(33);
			Renderer.onDrawFrame(null);
		}
	}
}
