package com.cymevio.flags.CristianoRonaldo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavik.flags.FlagsGLRenderer;
import com.belsavik.flags.FlagsGLSurfaceView;
import com.belsavik.flags.GLThread;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric, its host here (README: start command; not part of the test
 * run): the manifest's launcher activity is started and resumed, the GL thread's part is played for
 * its flag view, and the screen and the flag's corner vertices are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context application = RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle() + "), its screen:");
		Print(activity.findViewById(android.R.id.content), "  ");

		FlagsGLRenderer renderer = ((FlagsGLSurfaceView) activity.findViewById(R.id.surface_view))._renderer;
		Object mesh = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "_flag"), "_mesh");
		PrintCorners("Flag corners at the start:", mesh);
		GLThread.Start(renderer);
		GLThread.Frames(renderer, 40);
		PrintCorners("Flag corners after 40 frames:", mesh);
	}

	static void Print(View View, String Indent) {
		String id = View.getId() > 0 ? " #" + View.getResources().getResourceEntryName(View.getId()) : "";
		String text = View instanceof TextView ? " \"" + ((TextView) View).getText() + "\"" : "";
		System.out.println(Indent + View.getClass().getName() + id + text);
		if (View instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) View).getChildCount(); i++)
				Print(((ViewGroup) View).getChildAt(i), Indent + "  ");
	}

	static void PrintCorners(String Title, Object Mesh) {
		FloatBuffer vertices = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(Mesh, "Current"), "_vertice_buffer");
		System.out.println(Title);
		for (int vertex : new int[] { 0, 31, 352, 383 })
			System.out.printf("  vertex %3d: (%.3f, %.3f, %.3f)%n", vertex, vertices.get(8 * vertex),
					vertices.get(8 * vertex + 1), vertices.get(8 * vertex + 2));
	}
}
