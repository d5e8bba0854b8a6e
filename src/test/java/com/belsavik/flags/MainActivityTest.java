package com.belsavik.flags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void libraryScreenStartsAndOpensItsSettingsOverItsOwnImages() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(((FlagsGLSurfaceView) activity.findViewById(R.id.surface_view))._renderer);

		activity.findViewById(R.id.buttonSettings).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());

		PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
		assertArrayEquals(new CharSequence[] { "CLOUDS" }, ((ListPreference) preferences.findPreference("background_image")).getEntries());
		assertArrayEquals(new CharSequence[] { "PLAIN" }, ((ListPreference) preferences.findPreference("flag_image")).getEntries());
	}
}
