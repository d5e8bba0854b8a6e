/*
 * Hosts the flag surface view, two buttons and an ad banner. Menu items and button taps open
 * either PreferencesActivity or the system live-wallpaper chooser. Any other tap reaching this
 * listener, which here means the surface view, toggles the anthem when the renderer reports it
 * enabled. The field mp holds the single active player, and null means nothing is playing. Pause
 * and resume are forwarded to the surface view, and destroy releases the banner and player.
 */
package com.cymevio.flags.CristianoRonaldo;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener
{
	private com.belsavik.flags.FlagsGLSurfaceView _surface_view_ctrl = null;

	private AdView adView;

	private Button buttonSettings;
	private Button buttonWallpaper;

	private MediaPlayer mp;
	boolean playAnthem = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

		// OpenGL Surface
		_surface_view_ctrl = (com.belsavik.flags.FlagsGLSurfaceView) findViewById(R.id.surface_view);
		// The activity listens to the surface as well as to both buttons, and onClick tells them
		// apart by view id.
		_surface_view_ctrl.setOnClickListener(this);

		buttonSettings = (Button) findViewById(R.id.buttonSettings);
		buttonWallpaper = (Button) findViewById(R.id.buttonWallpaper);

		buttonSettings.setOnClickListener(this);
		buttonWallpaper.setOnClickListener(this);

		// Admob Ad Banner
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        String admob_id = "YOUR_ADMOB_PUBLISHER_ID";
        // The banner is built in code and added to the layout container, and then a request loads
        // its first ad.
        adView = new AdView(this, AdSize.SMART_BANNER, admob_id);
        adContainer.addView(adView);
        
        // Start loading the ad in the background
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

	@Override
	protected void onPause() {
		super.onPause();
		_surface_view_ctrl.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		_surface_view_ctrl.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_preferences)
		{
			Intent intent = new Intent(this, PreferencesActivity.class);
			startActivity(intent);
		}
		else if (item.getItemId() == R.id.action_use_wallpaper)
		{
	        Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	        startActivity(intent);
		}
		else
		{
			// Feedback opens the store page for this package. Unlike the two items above, it still
			// falls through to the superclass and returns that result.
			if (item.getItemId() == R.id.action_feedback)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			}
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.buttonSettings)
		{
			Intent intent = new Intent(this, PreferencesActivity.class);
			startActivity(intent);
		}
		else if(v.getId() == R.id.buttonWallpaper) {
			Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	        startActivity(intent);
		}
		else if (_surface_view_ctrl._renderer.isPlayAnthem())
		{
			// A null player means nothing is playing, so this tap starts a new one. The completion
			// listener releases it and resets mp so that the next tap can start it again.
			if(mp == null) {
				mp = MediaPlayer.create(getApplicationContext(), R.raw.anthem);
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer media) {
						mp.release();
						mp = null;
					}
				});
			} else if (mp != null && mp.isPlaying()) {
				mp.stop();
				mp.release();
				mp = null;
			}
		}
	}
	
	@Override protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		
		// The player is released here only if it is still playing.
		if (mp != null &&(mp.isPlaying())) {
			mp.stop();
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}
}
