/*
 * Main screen that hosts the flag GL surface view, a banner ad and two buttons, and routes taps
 * and menu picks to the preferences screen, the system live wallpaper chooser or anthem playback.
 * One click handler serves the buttons and the surface view, telling them apart by view id. The mp
 * field is shared by clicks, the completion callback and onDestroy, and null means no player
 * exists. Pause and resume are passed on to the surface view's own onPause and onResume.
 */
package com.belsavik.flags;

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

public class MainActivity extends Activity implements View.OnClickListener {

	private FlagsGLSurfaceView _surface_view_ctrl;
	private AdView adView;
	private Button buttonSettings;
	private Button buttonWallpaper;
	/**
	 * Anthem player, created on demand in onClick and set back to null whenever it is released.
	 */
	private MediaPlayer mp;
	boolean playAnthem = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		this._surface_view_ctrl = (FlagsGLSurfaceView) this.findViewById(R.id.surface_view);
		this._surface_view_ctrl.setOnClickListener(this);
		this.buttonSettings = (Button) this.findViewById(R.id.buttonSettings);
		this.buttonWallpaper = (Button) this.findViewById(R.id.buttonWallpaper);
		this.buttonSettings.setOnClickListener(this);
        this.buttonWallpaper.setOnClickListener(this);
		
		LinearLayout adContainer = (LinearLayout) this.findViewById(R.id.adContainer);
		
		// Publisher ID
	    String admob_id = "YOUR_ADMOB_PUBLISHER_ID";
	    // Create the adView
	    adView = new AdView(this, AdSize.SMART_BANNER, admob_id);
	    // Add the adView to it
	    adContainer.addView(adView);
	    // Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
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
		// Handle action bar item clicks here.
		boolean consumed = true;
		
	    if (item.getItemId() == R.id.action_preferences) {
	    	startActivity(new Intent(this, PreferencesActivity.class));
	    }
	    else if (item.getItemId() == R.id.action_use_wallpaper) {
	    	Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	    	startActivity(intent); 
	    }
	    else {
	    	// Feedback opens the store page for this package, then falls through so the return
	    	// value comes from the base class, as for any other unhandled item.
	    	if (item.getItemId() == R.id.action_feedback) {
	    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	    	}
	    	consumed = super.onOptionsItemSelected(item);
	    }
	    
		return consumed;
	}
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.buttonSettings) {
	    	startActivity(new Intent(this, PreferencesActivity.class));
	    }
		else if (v.getId() == R.id.buttonWallpaper) {
	    	Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	    	startActivity(intent); 
	    }
		else if (_surface_view_ctrl._renderer.isPlayAnthem())
		{
			// Taps on the surface toggle the anthem: with no player one is created and started,
			// and a playing one is stopped and released. A player that exists but is not playing
			// is left as it is.
			if (mp == null)
			{
				mp = MediaPlayer.create(getApplicationContext(), R.raw.anthem);
		        mp.start();
				
			    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// The parameter shadows the field, so the field is reached through
						// MainActivity.this; setting it to null lets the next tap create a fresh
						// player.
						MainActivity.this.mp.release();
						MainActivity.this.mp = null;
					}
				});
			}
			else if (mp != null && mp.isPlaying())
			{
				mp.stop();
				mp.release();
				mp = null;
			}
		}
	}
 
	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		
		// Only a playing player is stopped and released here; one that finished has already
		// released itself in the completion callback.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
			mp = null;
		}
		
		super.onDestroy();
	}
}
