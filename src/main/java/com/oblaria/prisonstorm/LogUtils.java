package com.oblaria.prisonstorm;

import android.util.Log;

/**
 * The game's own log lines, under one tag.
 */
public class LogUtils {
	/**
	 * Every line goes out at info level under this one tag.
	 */
	private static final String TAG = "PrisonStorm";

	public static void out(String text) {
		Log.i(TAG, text);
	}
}
