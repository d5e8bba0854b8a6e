package com.belsavik.flags;

import static org.junit.Assert.*;

import com.belsavik.flags.opengl.BufferedMesh;
import com.belsavik.flags.opengl.Rectangle;
import com.belsavik.flags.physics.Cloth;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlagTest {

	@Test
	public void framesMoveTheFreeVerticesKeepTheAnchorsAndSpringsHoldTheCloth() {
		FlagsGLRenderer renderer = ((FlagsGLSurfaceView) Robolectric.setupActivity(MainActivity.class)
				.findViewById(R.id.surface_view))._renderer;
		Flag flag = ReflectionHelpers.getField(renderer, "_flag");
		int[] a = ReflectionHelpers.getField(flag._cloth, "_springVertA");
		int[] b = ReflectionHelpers.getField(flag._cloth, "_springVertB");
		float[] rest = ReflectionHelpers.getField(flag._cloth, "_springRestLength");
		float[] start = Positions(flag);
		// The grid starts flat but for its z components.
		assertEquals(2, start[8 * 31], 0);
		assertEquals(0, start[8 * 383 + 1], 0);

		GLThread.Start(renderer);
		float[] p = start;
		for (int frame = 0; frame < 60; frame++) {
			GLThread.Frames(renderer, 1);
			p = Positions(flag);
			for (int s = 0; s < rest.length; s++)
				assertEquals("spring " + s + " at frame " + frame, rest[s], Distance(p, a[s], p, b[s]), rest[s] / 2);
		}

		float out_of_plane = 0;
		for (int v = 0; v < 32 * 12; v++) {
			boolean anchored = v % 32 == 0 && (v / 32 < 3 || v / 32 > 8);
			for (int k = 0; k < 8; k++)
				assertFalse("vertex " + v, Float.isNaN(p[8 * v + k]));
			if (anchored)
				assertEquals("anchored vertex " + v, 0, Distance(start, 8 * v, p, 8 * v), 0);
			else
				assertTrue("free vertex " + v, Distance(start, 8 * v, p, 8 * v) > 0);
			out_of_plane = Math.max(out_of_plane, Math.abs(p[8 * v + 2]));
		}
		assertTrue("gravity lowers the free corner", p[8 * 31 + 1] < start[8 * 31 + 1] - 0.01f);
		assertTrue("the wind lifts the cloth out of its plane", out_of_plane > 0.01f);
	}

	@Test
	public void windPushesTheClothOnlyAcrossItsSurfaceAndAnchorsHold() {
		BufferedMesh mesh = new BufferedMesh(new Rectangle(3, 1, 3, 1, 0));
		Cloth cloth = new Cloth();
		cloth.SetMesh(mesh);
		cloth.SetSpringCount(0);
		cloth.SetAnchor(0, true);
		// Wind along the flat cloth (x) and across it (z), no gravity.
		cloth.SetWind(.01f, 0, .01f);

		cloth.Update(1);
		FloatBuffer p = mesh.Current()._vertice_buffer;
		// No normals before the first step, so nothing pushed yet; now they are unit.
		assertEquals(0, p.get(8 * 4 + 2), 0);
		assertEquals(1, Math.abs(p.get(8 * 4 + 7)), 1e-6);

		cloth.Update(1);
		p = mesh.Current()._vertice_buffer;
		assertEquals(.5f, p.get(8 * 4), 0);
		assertEquals(.01f, p.get(8 * 4 + 2), 1e-6);
		assertEquals(0, p.get(2), 0);
	}

	static float[] Positions(Flag flag) {
		FloatBuffer buffer = flag._mesh.Current()._vertice_buffer;
		float[] p = new float[buffer.capacity()];
		buffer.position(0);
		buffer.get(p);
		return p;
	}

	static float Distance(float[] p, int a, float[] q, int b) {
		float dx = p[a] - q[b], dy = p[a + 1] - q[b + 1], dz = p[a + 2] - q[b + 2];
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
