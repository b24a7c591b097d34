/*
 * Entry screen: on first launch, marked by no stored TOKEN, it shows the logo and flag images,
 * waits on a background thread, writes default settings and opens MainActivity. When TOKEN exists
 * it starts MainActivity at once; the thread still runs and then only finishes this activity.
 */
package com.jalnenor.tts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalnenor.tts.storage.PreferencedConnector;

public class SplashActivity extends Activity {

	// Splash screen timer
	
	protected boolean _active = true;
	/**
	 * Counted in the units added to waited: each 100 ms sleep adds 50, so 1000 takes 20 passes,
	 * about two seconds.
	 */
	protected int _splashTime = 1000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (PreferencedConnector.readString(getApplicationContext(),
				PreferencedConnector.TOKEN, null) == null) {

			setContentView(R.layout.splash);
			ImageView launcher = findViewById(R.id.iv_icon);
			ImageView us = findViewById(R.id.iv_us);
			Bitmap bLogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			BitmapDrawable logoDrawable = new BitmapDrawable(
					getResources(), bLogo);
			Bitmap bUS = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_us);
			BitmapDrawable usDrawable = new BitmapDrawable(
					getResources(), bUS);
			us.setImageDrawable(usDrawable);
			launcher.setImageDrawable(logoDrawable);
		} else {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}

		loadSplash();
	}

	void loadSplash() {
		// thread for displaying the SplashScreen
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// The loop ends early if _active is cleared, and an interrupt jumps straight
					// to finally, so the setup below still happens.
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 50;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// first launch: store default settings before opening the main screen
					if (PreferencedConnector.readString(
							getApplicationContext(),
							PreferencedConnector.TOKEN, null) == null) {

						// The defaults that MainActivity and Setting parse without a fallback. TOKEN
						// is written last and marks setup as done.
						PreferencedConnector.writeString(
								getApplicationContext(),
								PreferencedConnector.TEXTSIZE_ID, "1");
						PreferencedConnector.writeString(
								getApplicationContext(),
								PreferencedConnector.TEXTSIZE, "12");

						// Code "0" is the US entry in Setting and selects Locale.US in
						// MainActivity.onInit.
						PreferencedConnector.writeString(
								getApplicationContext(),
								PreferencedConnector.LANGUAGE, "0");

						// An empty CONTENT opens the main screen with a blank field.
						PreferencedConnector.writeString(
								getApplicationContext(),
								PreferencedConnector.CONTENT, "");

						PreferencedConnector.writeString(
								getApplicationContext(),
								PreferencedConnector.TOKEN,
								"bissmillahirrahmannirrahim");

						Intent i = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(i);
						finish();
					} else {
						// TOKEN was already set, so onCreate has started MainActivity and only
						// this activity needs closing.
						finish();
					}
				}
			}
		};
		splashTread.start();
	}
}
