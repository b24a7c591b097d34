package com.jalnenor.tts.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings and text in its private SharedPreferences, so they last across screens
 * and launches.
 */
public class PreferencedConnector {

	public static final String TOKEN = "TOKEN";
	public static final String TEXTSIZE_ID = "TEXTSIZE_ID";
	public static final String TEXTSIZE = "TEXTSIZE";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String CONTENT = "CONTENT";

	private static SharedPreferences preferences(Context context) {
		// Every caller shares the one file named "tts". The splash test listens on that same name,
		// so renaming it here breaks that test.
		return context.getSharedPreferences("tts", Context.MODE_PRIVATE);
	}

	/**
	 * Returns defValue when the key was never written.
	 */
	public static String readString(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	// commit writes at once, so the very next read sees the value.
	public static void writeString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}
}
