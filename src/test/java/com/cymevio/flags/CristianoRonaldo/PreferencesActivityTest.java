package com.cymevio.flags.CristianoRonaldo;

import static org.junit.Assert.*;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belsavik.flags.FlagsGLRenderer;
import com.belsavik.flags.FlagsGLSurfaceView;
import com.belsavik.flags.GLThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	FlagsGLRenderer renderer;
	Object flag;
	PreferencesActivity settings;

	@Before
	public void OpenSettingsOverTheRunningFlag() {
		renderer = ((FlagsGLSurfaceView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.surface_view))._renderer;
		flag = ReflectionHelpers.getField(renderer, "_flag");
		GLThread.Start(renderer);
		settings = Robolectric.setupActivity(PreferencesActivity.class);
	}

	@Test
	public void imageListsHoldTheBackgroundsAndFlagsWithTheirResourceIds() {
		ListPreference backgrounds = (ListPreference) settings.findPreference("background_image");
		assertArrayEquals(new CharSequence[] { "CLOUDS", "RONALDO AND FIGO", "RONALDO BALLON", "RONALDO BECKHAM",
				"RONALDO CHAMPIONS TROPHY", "RONALDO GOLDEN BOOT", "RONALDO MESSI", "RONALDO NUMBER SEVEN",
				"RONALDO SHOUTING" }, backgrounds.getEntries());
		assertEquals(String.valueOf(R.drawable.bronaldo_messi), backgrounds.getEntryValues()[6]);

		ListPreference flags = (ListPreference) settings.findPreference("flag_image");
		assertArrayEquals(new CharSequence[] { "CLOTH 1", "CLOTH 2", "CLOTH 3", "CLOTH 4", "CLOTH 5", "CLOTH 6", "PLAIN" },
				flags.getEntries());
		assertEquals(String.valueOf(R.drawable.fplain), flags.getEntryValues()[6]);
	}

	@Test
	public void movingASliderStoresAnIntThatMovesTheFlag() {
		View slider = settings.findPreference("flag_position_vertical").getView(null, new FrameLayout(settings));
		SeekBar bar = (SeekBar) ((ViewGroup) slider.findViewById(R.id.seekBarPrefBarContainer)).getChildAt(0);
		assertEquals(70, bar.getProgress());
		assertEquals(100, bar.getMax());
		float y = FlagY();

		bar.setProgress(90);

		assertEquals(90, PreferenceManager.getDefaultSharedPreferences(settings).getInt("flag_position_vertical", 0));
		assertEquals("90", ((TextView) slider.findViewById(R.id.seekBarPrefValue)).getText().toString());
		assertTrue(FlagY() > y);
	}

	@Test
	public void choosingAFlagImageSwapsTheFlagTexture() {
		Object texture = ReflectionHelpers.getField(flag, "_texture");

		((ListPreference) settings.findPreference("flag_image")).setValue(String.valueOf(R.drawable.fcloth_2));

		assertEquals(R.drawable.fcloth_2, (int) ReflectionHelpers.getField(flag, "ResourceId"));
		assertNotSame(texture, ReflectionHelpers.getField(flag, "_texture"));
	}

	@Test
	public void turningCloudsOnMakesFramesMoveClouds() {
		Object[] clouds = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "_clouds"), "_clouds");
		GLThread.Frames(renderer, 2);
		assertNull(clouds[0]);

		((CheckBoxPreference) settings.findPreference("background_clouds_enabled")).setChecked(true);
		GLThread.Frames(renderer, 1);
		float x = ReflectionHelpers.callInstanceMethod(clouds[0], "GetX");
		GLThread.Frames(renderer, 1);
		assertTrue((float) ReflectionHelpers.callInstanceMethod(clouds[0], "GetX") > x);
	}

	float FlagY() {
		Object mesh = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(flag, "_mesh"), "Current");
		return ReflectionHelpers.getField(mesh, "_y");
	}
}
