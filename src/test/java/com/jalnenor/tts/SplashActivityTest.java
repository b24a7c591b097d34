/*
 * Checks the two paths SplashActivity takes at launch, chosen by whether TOKEN is already stored.
 * Without it, the splash images show, and only after a thread of SplashActivity has run for over
 * 1.5 seconds are five preferences written, with TOKEN last, and MainActivity started. With it,
 * MainActivity starts at once and the splash views are never shown. Timing is made predictable by
 * joining that thread and idling the main looper before checking results.
 */
package com.jalnenor.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.jalnenor.tts.storage.PreferencedConnector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app the way a launcher does, from the intent the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private SplashActivity launch() {
		// Resolving the launcher intent from the package manager makes the test fail if the
		// manifest stops making SplashActivity the entry point.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
	}

	// Waits for the splash thread, so that it ends inside the test that started it.
	private static void joinSplashThread() throws InterruptedException {
		// Threads are matched by class name: any nested or anonymous class of SplashActivity has
		// the outer name plus "$", and join(10000) bounds each wait at ten seconds.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(SplashActivity.class.getName() + "$")) {
				thread.join(10000);
			}
		}
	}

	@Test
	public void firstLaunchShowsSplashThenStoresDefaultsAndStartsMain() throws Exception {
		List<String> written = new ArrayList<String>();
		// Records every written key in order, so both the count and the position of TOKEN can be
		// checked.
		SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> written.add(key);
		context.getSharedPreferences("tts", Context.MODE_PRIVATE)
				.registerOnSharedPreferenceChangeListener(listener);
		SplashActivity splash = launch();
		for (int id : new int[] { R.id.iv_icon, R.id.iv_us }) {
			ImageView image = splash.findViewById(id);
			// A non-null bitmap shows each image was actually set.
			assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		}
		// Nothing is started while the splash is on screen.
		assertNull(shadowOf(splash).getNextStartedActivity());

		long start = System.currentTimeMillis();
		joinSplashThread();
		// More than 1500 ms elapsed shows the splash is held before moving on.
		assertTrue(System.currentTimeMillis() - start > 1500);
		// A run stopped part way must not leave the marker without the defaults.
		shadowOf(Looper.getMainLooper()).idle();
		// Five writes match the five keys checked below, with TOKEN at index 4, the last one.
		assertEquals(5, written.size());
		assertEquals(PreferencedConnector.TOKEN, written.get(4));

		assertNotNull(PreferencedConnector.readString(context, PreferencedConnector.TOKEN, null));
		assertEquals("1", PreferencedConnector.readString(context, PreferencedConnector.TEXTSIZE_ID, null));
		assertEquals("12", PreferencedConnector.readString(context, PreferencedConnector.TEXTSIZE, null));
		assertEquals("0", PreferencedConnector.readString(context, PreferencedConnector.LANGUAGE, null));
		assertEquals("", PreferencedConnector.readString(context, PreferencedConnector.CONTENT, null));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchStartsMainAtOnceWithoutSplash() throws Exception {
		PreferencedConnector.writeString(context, PreferencedConnector.TOKEN, "done");
		SplashActivity splash = launch();

		// The splash views are absent on this path.
		assertNull(splash.findViewById(R.id.iv_icon));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// _active is cleared, the splash threads are joined, and no second start may follow, so
		// this launch opens MainActivity only once.
		splash._active = false;
		joinSplashThread();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
