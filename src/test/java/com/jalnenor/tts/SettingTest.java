/*
 * Drives the Setting screen with preferences seeded for size "16" at spinner position 3 and
 * language "1". It checks what the save, reset, cancel and back actions store, and that save,
 * cancel and back each end by starting MainActivity and finishing. The save test follows the
 * started intent into a new MainActivity to show the stored values reach the main screen.
 */
package com.jalnenor.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalnenor.tts.storage.PreferencedConnector;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private Setting setting;

	@Before
	public void openWithSavedSettings() {
		// store does not write TEXTSIZE_ID, so position 3 is written separately, and the activity
		// is built only after both writes so it opens with them.
		MainActivityTest.store(context, "16", "1", "");
		PreferencedConnector.writeString(context, PreferencedConnector.TEXTSIZE_ID, "3");
		setting = Robolectric.buildActivity(Setting.class).setup().get();
	}

	private Spinner spinner(int id) {
		return setting.findViewById(id);
	}

	private String read(String key) {
		return PreferencedConnector.readString(context, key, null);
	}

	private Intent startedMain() {
		// Checks and returns the intent Setting started, so a test can build MainActivity from it.
		Intent started = shadowOf(setting).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		return started;
	}

	@Test
	public void opensWithSavedSelection() {
		assertEquals(3, spinner(R.id.sp_textsize).getSelectedItemPosition());
		assertEquals(1, spinner(R.id.sp_country).getSelectedItemPosition());
	}

	@Test
	public void saveStoresChoiceThatMainScreenUses() {
		// Position 5 maps to size "20" and country position 0 maps to language "0", as the asserts
		// below show.
		spinner(R.id.sp_textsize).setSelection(5);
		spinner(R.id.sp_country).setSelection(0);
		setting.findViewById(R.id.btn_save).performClick();

		assertEquals("5", read(PreferencedConnector.TEXTSIZE_ID));
		assertEquals("20", read(PreferencedConnector.TEXTSIZE));
		assertEquals("0", read(PreferencedConnector.LANGUAGE));

		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		// Building MainActivity from the very intent Setting started shows the saved choice takes
		// effect there: 20 sp text and Locale.US.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, startedMain()).setup().get();
		assertEquals(MainActivityTest.sp(context, 20),
				((EditText) main.findViewById(R.id.editTextWord)).getTextSize(), 0.01f);
		assertEquals(Locale.US, MainActivityTest.initEngine(TextToSpeech.SUCCESS).getCurrentLanguage());
	}

	@Test
	public void resetSelectsAndStoresDefaults() {
		setting.findViewById(R.id.btn_reset).performClick();

		// Reset gives size position 1, size "12" and language "0", the same defaults the splash
		// screen stores on first launch.
		assertEquals(1, spinner(R.id.sp_textsize).getSelectedItemPosition());
		assertEquals(0, spinner(R.id.sp_country).getSelectedItemPosition());
		assertEquals("1", read(PreferencedConnector.TEXTSIZE_ID));
		assertEquals("12", read(PreferencedConnector.TEXTSIZE));
		assertEquals("0", read(PreferencedConnector.LANGUAGE));
	}

	@Test
	public void cancelAndBackReturnToMainStoringNothing() {
		spinner(R.id.sp_textsize).setSelection(0);
		setting.findViewById(R.id.btn_cancle).performClick();
		startedMain();

		// A fresh Setting replaces the finished one, so spinner and startedMain act on it.
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		spinner(R.id.sp_textsize).setSelection(0);
		setting.onBackPressed();
		startedMain();

		// Both changes were discarded: the values seeded in openWithSavedSettings remain.
		assertEquals("3", read(PreferencedConnector.TEXTSIZE_ID));
		assertEquals("16", read(PreferencedConnector.TEXTSIZE));
		assertEquals("1", read(PreferencedConnector.LANGUAGE));
	}
}
