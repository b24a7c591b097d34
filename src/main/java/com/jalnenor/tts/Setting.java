/*
 * Settings screen: two spinners choose the text size and speech language, and their positions plus
 * the size text are stored through PreferencedConnector for MainActivity to read when it is next
 * created. The spinners are filled before being set to the stored positions; save, cancel and the
 * back key each start a new MainActivity and finish this one, so the main screen picks up the
 * settings.
 */
package com.jalnenor.tts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.jalnenor.tts.storage.PreferencedConnector;

import java.util.ArrayList;
import java.util.List;

public class Setting extends Activity {

	Spinner textsize;
	Spinner country;
	Button save;
	Button reset;
	Button cancle;

	String dummy_size;
	String dummy_country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		textsize = findViewById(R.id.sp_textsize);
		country = findViewById(R.id.sp_country);
		save = findViewById(R.id.btn_save);
		reset = findViewById(R.id.btn_reset);
		cancle = findViewById(R.id.btn_cancle);

		SpinnerTextSize();
		SpinnerCountry();

		// Stored positions are strings, e.g. the first-launch default "1" selects "12"; they must
		// fall inside the adapters filled just above.
		textsize.setSelection(Integer.parseInt(PreferencedConnector.readString(
				getApplicationContext(), PreferencedConnector.TEXTSIZE_ID,
				null)));
		country.setSelection(Integer.parseInt(PreferencedConnector.readString(
				getApplicationContext(), PreferencedConnector.LANGUAGE, null)));

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an ArrayAdapter the item id equals the position, so picking "16" writes
				// TEXTSIZE_ID "3" and TEXTSIZE "16"; LANGUAGE gets the country position that
				// MainActivity.onInit maps to a locale.
				PreferencedConnector.writeString(getApplicationContext(),
						PreferencedConnector.TEXTSIZE_ID,
						String.valueOf(textsize.getSelectedItemId()));
				PreferencedConnector.writeString(getApplicationContext(),
						PreferencedConnector.TEXTSIZE,
						textsize.getSelectedItem().toString());
				PreferencedConnector.writeString(getApplicationContext(),
						PreferencedConnector.LANGUAGE,
						String.valueOf(country.getSelectedItemId()));

				Intent to_home = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(to_home);
				finish();
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 1 ("12") and position 0 (US) match SplashActivity's first-launch
				// defaults; they are stored at once, but this screen stays open.
				textsize.setSelection(1);
				country.setSelection(0);

				PreferencedConnector.writeString(getApplicationContext(),
						PreferencedConnector.TEXTSIZE_ID,
						String.valueOf(textsize.getSelectedItemId()));
				PreferencedConnector.writeString(getApplicationContext(),
						PreferencedConnector.TEXTSIZE,
						textsize.getSelectedItem().toString());
				PreferencedConnector.writeString(getApplicationContext(),
						PreferencedConnector.LANGUAGE,
						String.valueOf(country.getSelectedItemId()));
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent to_home = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(to_home);
				finish();
			}
		});

	}

	/**
	 * Entry order defines the LANGUAGE codes: index 0 means US and index 1 means UK in
	 * MainActivity.onInit, and inserting entries here would shift that mapping.
	 */
	public void SpinnerCountry() {
		List<String> listC = new ArrayList<String>();
		listC.add("US (United State)");
		listC.add("UK (United Kingdom)");
		
		ArrayAdapter<String> dataAdapterC = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listC);
		dataAdapterC
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country.setAdapter(dataAdapterC);
	}

	/**
	 * Eleven sizes from 10 to 30 in steps of 2, at positions 0 to 10; the chosen text is what
	 * MainActivity parses as a float.
	 */
	public void SpinnerTextSize() {
		List<String> listS = new ArrayList<String>();
		listS.add("10");
		listS.add("12");
		listS.add("14");
		listS.add("16");
		listS.add("18");
		listS.add("20");
		listS.add("22");
		listS.add("24");
		listS.add("26");
		listS.add("28");
		listS.add("30");

		ArrayAdapter<String> dataAdapterS = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listS);
		dataAdapterS
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		textsize.setAdapter(dataAdapterS);
	}

	@Override
	public void onBackPressed() {
		Intent back = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(back);
		finish();
	}
	

}
