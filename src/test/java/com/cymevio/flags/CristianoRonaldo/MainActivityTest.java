package com.cymevio.flags.CristianoRonaldo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belsavik.flags.FlagsGLRenderer;
import com.belsavik.flags.FlagsGLSurfaceView;
import com.google.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void mainScreenStartsWithItsViewsAndARendererFromTheStoredSettings() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("flag_image", String.valueOf(R.drawable.fcloth_3)).putInt("flag_opacity", 40)
				.putBoolean("background_clouds_enabled", true).putBoolean("play_anthem", false).commit();

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		FlagsGLRenderer renderer = ((FlagsGLSurfaceView) activity.findViewById(R.id.surface_view))._renderer;
		assertTrue(((LinearLayout) activity.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
		assertEquals("Settings", ((Button) activity.findViewById(R.id.buttonSettings)).getText().toString());
		assertEquals("Wallpaper", ((Button) activity.findViewById(R.id.buttonWallpaper)).getText().toString());
		Object flag = ReflectionHelpers.getField(renderer, "_flag");
		assertEquals(R.drawable.fcloth_3, (int) ReflectionHelpers.getField(flag, "ResourceId"));
		assertEquals(102, (int) ReflectionHelpers.getField(flag, "opacity"));
		assertTrue(ReflectionHelpers.<Boolean>getField(renderer, "_background_clouds_enabled"));
		assertFalse(renderer.isPlayAnthem());
	}

	@Test
	public void menuHoldsItsItemsAndEachActionStartsItsScreen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_preferences).getTitle().toString());
		assertEquals("Wallpaper", menu.findItem(R.id.action_use_wallpaper).getTitle().toString());
		assertEquals("Feedback", menu.findItem(R.id.action_feedback).getTitle().toString());

		activity.findViewById(R.id.buttonSettings).performClick();
		assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_preferences);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.buttonWallpaper).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		shadowOf(activity).clickMenuItem(R.id.action_use_wallpaper);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(activity).clickMenuItem(R.id.action_feedback);
		Intent feedback = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, feedback.getAction());
		assertEquals("market://details?id=com.cymevio.flags.CristianoRonaldo", feedback.getDataString());
	}

	@Test
	public void flagTapsStartAndStopTheAnthem() {
		// The device knows the sound's length; Robolectric's MediaPlayer is told it here.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.cymevio.flags.CristianoRonaldo/" + R.raw.anthem),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View flag = activity.findViewById(R.id.surface_view);

		flag.performClick();
		MediaPlayer first = ReflectionHelpers.getField(activity, "mp");
		assertTrue(first.isPlaying());
		flag.performClick();
		assertNull(ReflectionHelpers.getField(activity, "mp"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		flag.performClick();
		MediaPlayer second = ReflectionHelpers.getField(activity, "mp");
		assertNotSame(first, second);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertNull(ReflectionHelpers.getField(activity, "mp"));

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("play_anthem", false).commit();
		flag.performClick();
		assertNull(ReflectionHelpers.getField(activity, "mp"));
	}
}
