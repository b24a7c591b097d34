/*
 * Main screen: restores the saved text and text size from PreferencedConnector, starts a
 * TextToSpeech engine whose onInit callback sets the locale from the stored LANGUAGE code and
 * enables the speak button, and speaks the field's text on request. The stored keys are expected
 * to exist already, since SplashActivity writes defaults on first launch; the options menu saves
 * the current text and hands over to Setting, which starts a new MainActivity so the new size and
 * language are read again.
 */
package com.jalnenor.tts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnenor.tts.storage.PreferencedConnector;

import java.util.Locale;

public class MainActivity extends Activity implements TextToSpeech.OnInitListener {

	Button btnSayIt, btnReset;
	private EditText edtWord;
	private TextToSpeech texttospeech;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Passing this as the listener means onInit runs later, once the engine is ready, and that
		// is where the locale gets set.
		texttospeech = new TextToSpeech(this, this);
		// initialize all class object
		btnSayIt = findViewById(R.id.btn_say);
		btnReset = findViewById(R.id.buttonReset);
		edtWord = findViewById(R.id.editTextWord);

		// TEXTSIZE holds a spinner entry such as "12", which setTextSize takes as scaled pixels;
		// there is no fallback, so the key must already have been written by SplashActivity or
		// Setting.
		edtWord.setTextSize(Float.parseFloat(PreferencedConnector.readString(
				getApplicationContext(), PreferencedConnector.TEXTSIZE, null)));
		edtWord.setText(PreferencedConnector.readString(
				getApplicationContext(), PreferencedConnector.CONTENT, null));
		// Puts the cursor after the restored text, e.g. at 5 for "hello", so typing continues at
		// the end.
		edtWord.setSelection(edtWord.getText().length());

		btnSayIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sayIt();
			}
		});

		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtWord.setText("");
				// Clearing the stored CONTENT too keeps the old text from returning when the
				// activity is created again.
				PreferencedConnector.writeString(getApplicationContext(),
						PreferencedConnector.CONTENT, "");
			}
		});
	}

	// Free up memory when activity close
	@Override
	public void onDestroy() {
		// Don't forget to shutdown!
		if (texttospeech != null) {
			// stop ends any current utterance and shutdown releases the engine, after which
			// texttospeech can no longer speak.
			texttospeech.stop();
			texttospeech.shutdown();
		}
		super.onDestroy();
	}

	// choose language from local data
	public void onInit(int status) {
		// LANGUAGE holds the Setting spinner position: "0" selects Locale.US, "1" Locale.UK, and
		// any other value falls through to Locale.KOREA. In each branch the speak button is
		// enabled only if initialization succeeded and setLanguage reports neither missing data
		// nor an unsupported language; failures are only logged.
		if (PreferencedConnector.readString(getApplicationContext(),
				PreferencedConnector.LANGUAGE, null).equalsIgnoreCase("0")) {
			if (status == TextToSpeech.SUCCESS) {
				int result = texttospeech.setLanguage(Locale.US);
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Log.e("TTS", "This Language is not supported");
				} else {
					btnSayIt.setEnabled(true);
				}

			} else {
				Log.e("TTS", "Initilization Failed!");
			}
		} else if (PreferencedConnector.readString(getApplicationContext(),
				PreferencedConnector.LANGUAGE, null).equalsIgnoreCase("1")) {
			if (status == TextToSpeech.SUCCESS) {
				int result = texttospeech.setLanguage(Locale.UK);
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Log.e("TTS", "This Language is not supported");
				} else {
					btnSayIt.setEnabled(true);
				}

			} else {
				Log.e("TTS", "Initilization Failed!");
			}
		}else{
			if (status == TextToSpeech.SUCCESS) {
				int result = texttospeech.setLanguage(Locale.KOREA);
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Log.e("TTS", "This Language is not supported");
				} else {
					btnSayIt.setEnabled(true);
				}

			} else {
				Log.e("TTS", "Initilization Failed!");
			}
		}

	}

	private void sayIt() {
		String text = edtWord.getText().toString();
		if (text.equals("")) {
			Toast.makeText(MainActivity.this, "Please Type Text First !",
					Toast.LENGTH_SHORT).show();
		} else {
			// QUEUE_FLUSH drops anything still queued or playing, so pressing twice restarts the
			// speech instead of queuing a repeat.
			texttospeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main_action, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.information:
			final Dialog dialog = new Dialog(MainActivity.this);

			dialog.setContentView(R.layout.information);
			dialog.setTitle("Information");
			dialog.show();
			return true;
		case R.id.setting:
			// The text is saved first because finish destroys this activity, and the MainActivity
			// that Setting later starts reloads it from CONTENT.
			PreferencedConnector.writeString(getApplicationContext(),
					PreferencedConnector.CONTENT, edtWord.getText().toString());
			Intent set = new Intent(getApplicationContext(), Setting.class);
			startActivity(set);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
