package com.belsavik.flags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import com.belsavik.flags.opengl.Rectangle;
import com.belsavik.flags.opengl.ShadowGLES20;
import com.belsavik.flags.opengl.ShaderProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlagsGLRendererTest {

	MainActivity activity;
	FlagsGLRenderer renderer;
	Cloud[] clouds;

	@Before
	public void StartMainScreen() {
		activity = Robolectric.setupActivity(MainActivity.class);
		renderer = ((FlagsGLSurfaceView) activity.findViewById(R.id.surface_view))._renderer;
		clouds = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "_clouds"), "_clouds");
	}

	@Test
	public void surfaceCallbacksSetUpAndDrawTheSceneWithoutErrorDialog() {
		GLThread.Start(renderer);
		GLThread.Frames(renderer, 3);

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(((ShaderProgram) ReflectionHelpers.getField(renderer, "_shader")).GetProgramId() > 0);
		Flag flag = ReflectionHelpers.getField(renderer, "_flag");
		Object background = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "_background"), "_billboard");
		for (Object texture : new Object[] { flag._texture, ReflectionHelpers.getField(background, "_texture") }) {
			assertTrue(ReflectionHelpers.<Boolean>getField(texture, "_setup"));
			assertNotEquals(0, (int) ReflectionHelpers.getField(texture, "_texture_id"));
		}
		// The sampler reads texture unit 0, where Activate bound the flag's texture.
		assertEquals(0, (int) ShadowGLES20.getUniform("texture"));
	}

	@Test
	public void meshWithCustomDataIsReadWithItsOwnVertexStride() {
		Rectangle rectangle = new Rectangle(2, 1, 2, 1, 2);
		rectangle.BuildBuffers();

		assertTrue(rectangle.Draw(0, new float[16], new float[16], new float[3]));
		assertEquals((8 + 2) * 4, ShadowGLES20.getStride());
	}

	@Test
	public void shaderProgramThatFailsToLinkShowsTheErrorDialogWithTheReason() {
		ShadowGLES20.setLinkLog("varying vTextureCoord not written");
		try {
			renderer.onSurfaceCreated(null, null);
		} finally {
			ShadowGLES20.setLinkLog(null);
		}

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("OpenGL Error", shadowOf(dialog).getTitle().toString());
		assertEquals("varying vTextureCoord not written", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void cloudsSpawnLeftAtTheFarPlaneMoveRightAndAreReplacedPastTheRightEdge() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("background_clouds_enabled", true)
				.putInt("background_clouds_frequency", 100).putInt("background_clouds_speed", 0).commit();
		GLThread.Start(renderer);
		float right_edge = (float) ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "_clouds"), "_width") / 2;

		GLThread.Frames(renderer, 1);
		Cloud first = clouds[0];
		assertTrue(first.GetX() < -right_edge);
		assertEquals(-8, first._z, 0);
		float x = first.GetX();
		GLThread.Frames(renderer, 1);
		// Speed 0 leaves the slowest drift, 0.1 a second.
		assertEquals(x + 0.1f * 0.03f, first.GetX(), 1e-5);

		first.Fly(right_edge + 0.1f, 0, -8, 0, 0, 0);
		GLThread.Frames(renderer, 8);
		assertNotSame(first, clouds[0]);
		assertTrue(clouds[0].GetX() < -right_edge);
	}

	@Test
	public void cloudsOffNeitherSpawnNorMove() {
		GLThread.Start(renderer);
		GLThread.Frames(renderer, 10);

		for (Cloud cloud : clouds)
			assertNull(cloud);
	}
}
