/*
 * Drives MainActivity under Robolectric. Each test first seeds the shared preferences with store,
 * builds the activity with open, and then checks its views, the stored preferences, the activity
 * it starts or the shadow TextToSpeech engine. The engine never calls back on its own here, so
 * tests that need the say button enabled call initEngine after open and before clicking. Text
 * sizes are compared in pixels through sp. The language codes saved as "0", "1" and "2" are
 * checked against the locale the activity gives the engine. SettingTest reuses store, initEngine
 * and sp.
 */
package com.jalnenor.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnenor.tts.storage.PreferencedConnector;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The application context reaches the same "tts" preferences the activities read, so values
	 * stored here are what open() sees.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Stores the settings that the first launch leaves, with the given size, language and text. */
	static void store(Context context, String size, String language, String content) {
		// TOKEN is written too, marking the first launch as done; TEXTSIZE_ID is not written, so
		// tests that need a spinner position set it themselves.
		PreferencedConnector.writeString(context, PreferencedConnector.TOKEN, "done");
		PreferencedConnector.writeString(context, PreferencedConnector.TEXTSIZE, size);
		PreferencedConnector.writeString(context, PreferencedConnector.LANGUAGE, language);
		PreferencedConnector.writeString(context, PreferencedConnector.CONTENT, content);
	}

	/** Plays the engine's part: answers the listener that the activity handed to it. */
	static ShadowTextToSpeech initEngine(int status) {
		// Takes the shadow of the most recently built TextToSpeech, so it must be called after the
		// activity under test is created; calling onInit by hand stands in for the engine's own
		// callback.
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		engine.getOnInitListener().onInit(status);
		return engine;
	}

	/**
	 * getTextSize reports pixels, so expected sizes are converted with the test display's metrics;
	 * e.g. sp(context, 20) is the size a saved TEXTSIZE of "20" should give.
	 */
	static float sp(Context context, float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				context.getResources().getDisplayMetrics());
	}

	private MainActivity open() {
		// setup() runs create, start and resume, so the activity has read its saved settings and
		// created its engine by the time this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Button say(MainActivity main) {
		return main.findViewById(R.id.btn_say);
	}

	private EditText text(MainActivity main) {
		return main.findViewById(R.id.editTextWord);
	}

	@Test
	public void restoresSavedTextAndSize() {
		store(context, "20", "0", "hello");
		EditText text = text(open());

		assertEquals("hello", text.getText().toString());
		// The cursor sits at 5, the length of "hello", i.e. at the end of the restored text.
		assertEquals(5, text.getSelectionStart());
		assertEquals(sp(context, 20), text.getTextSize(), 0.01f);
	}

	@Test
	public void engineSuccessSetsLocaleOfLanguageAndEnablesSay() {
		// Only locales added here count as available to the shadow engine.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA);
		String[] languages = { "0", "1", "2" };
		Locale[] locales = { Locale.US, Locale.UK, Locale.KOREA };
		for (int i = 0; i < languages.length; i++) {
			// Round i stores code i and expects locales[i]: "0" gives US, "1" gives UK and "2"
			// gives KOREA, with say off until the engine reports.
			store(context, "12", languages[i], "");
			MainActivity main = open();
			assertFalse(say(main).isEnabled());

			assertEquals(locales[i], initEngine(TextToSpeech.SUCCESS).getCurrentLanguage());
			assertTrue(say(main).isEnabled());
		}
	}

	@Test
	public void sayStaysDisabledOnEngineErrorOrUnsupportedLanguage() {
		store(context, "12", "1", "");
		MainActivity failed = open();
		initEngine(TextToSpeech.ERROR);
		assertFalse(say(failed).isEnabled());

		// No locale has been made available in this test, so UK is unsupported and even a
		// successful init keeps say off.
		MainActivity unsupported = open();
		initEngine(TextToSpeech.SUCCESS);
		assertFalse(say(unsupported).isEnabled());
	}

	@Test
	public void saySpeaksTypedTextOrAsksForText() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		store(context, "12", "0", "");
		MainActivity main = open();
		ShadowTextToSpeech engine = initEngine(TextToSpeech.SUCCESS);

		say(main).performClick();
		// With an empty field the click only shows a toast and speaks nothing.
		assertEquals("Please Type Text First !", ShadowToast.getTextOfLatestToast());
		assertNull(engine.getLastSpokenText());

		text(main).setText("good morning");
		say(main).performClick();
		assertEquals("good morning", engine.getLastSpokenText());
		// QUEUE_FLUSH makes the new text replace anything still queued.
		assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
	}

	@Test
	public void resetEmptiesFieldAndSavedContent() {
		store(context, "12", "0", "old text");
		MainActivity main = open();

		main.findViewById(R.id.buttonReset).performClick();
		assertEquals("", text(main).getText().toString());
		// Reset also writes "" to CONTENT, not only to the view.
		assertEquals("", PreferencedConnector.readString(context, PreferencedConnector.CONTENT, null));
	}

	@Test
	public void informationItemShowsDialog() {
		store(context, "12", "0", "");
		MainActivity main = open();

		assertTrue(shadowOf(main).clickMenuItem(R.id.information));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's text view is the first child of its content view.
		TextView info = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(context.getString(R.string.app_name), info.getText().toString());
	}

	@Test
	public void settingItemSavesTextAndOpensSetting() {
		store(context, "12", "0", "");
		MainActivity main = open();
		text(main).setText("keep me");

		assertTrue(shadowOf(main).clickMenuItem(R.id.setting));
		// The typed text is saved before leaving, so MainActivity can restore it on its next
		// launch.
		assertEquals("keep me", PreferencedConnector.readString(context, PreferencedConnector.CONTENT, null));
		assertEquals(Setting.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void closingStopsAndShutsDownEngine() {
		store(context, "12", "0", "");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The engine is taken before closing, because its shadow is what records the stop and the
		// shutdown.
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

		controller.pause().stop().destroy();
		assertTrue(engine.isStopped());
		assertTrue(engine.isShutdown());
	}
}
