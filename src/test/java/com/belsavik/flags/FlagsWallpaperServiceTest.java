package com.belsavik.flags;

import static org.junit.Assert.*;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlagsWallpaperServiceTest {

	@Test
	public void packageManagerFindsTheWallpaperServiceWithItsDescriptor() throws Exception {
		PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
		List<ResolveInfo> found = manager.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);

		assertEquals(1, found.size());
		WallpaperInfo wallpaper = new WallpaperInfo(RuntimeEnvironment.getApplication(), found.get(0));
		assertEquals(FlagsWallpaperService.class.getName(), wallpaper.getServiceName());
		assertEquals("com.cymevio.flags.CristianoRonaldo.PreferencesActivity", wallpaper.getSettingsActivity());
		assertEquals("Cristiano Ronaldo Flag", wallpaper.loadLabel(manager).toString());
		assertNotNull(wallpaper.loadThumbnail(manager));
	}

	@Test
	public void engineRunsTheFlagSceneOnItsSurfaceAndTakesLiveSettings() {
		WallpaperService.Engine engine = Robolectric.setupService(FlagsWallpaperService.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		FlagsGLSurfaceView view = ReflectionHelpers.getField(engine, "_surface_view_ctrl");
		assertSame(engine.getSurfaceHolder(), view.getHolder());
		Flag flag = ReflectionHelpers.getField(view._renderer, "_flag");
		float x = FlagTest.Positions(flag)[8 * 383];

		engine.onVisibilityChanged(true);
		GLThread.Start(view._renderer);
		GLThread.Frames(view._renderer, 5);
		engine.onVisibilityChanged(false);

		assertNotEquals(x, FlagTest.Positions(flag)[8 * 383]);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("flag_image", String.valueOf(com.cymevio.flags.CristianoRonaldo.R.drawable.fcloth_2)).commit();
		assertEquals(com.cymevio.flags.CristianoRonaldo.R.drawable.fcloth_2, flag.ResourceId);
		engine.onDestroy();
	}
}
