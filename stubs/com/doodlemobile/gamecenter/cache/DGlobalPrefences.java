// Stand-in for the ad platform's cache: server time, and the daily-bonus record kept for real in the activity's preferences.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.Platform;

import java.util.TimeZone;

public class DGlobalPrefences {
	private static final long DAY = 86400;

	/** Seconds, as the game's activity sets it. */
	public static long serverTime;

	public static int GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	/** Records the bonus as taken on the day of time: a run of days in a row grows by one, a gap starts a new run. */
	public static void SetBonusDay(long time) {
		SharedPreferences prefs = prefs();
		long day = time / DAY;
		long last = prefs.getLong("lastDay", -1);
		int count = prefs.getInt("count", 0);
		if (last == day - 1) {
			count++;
		} else if (last != day) {
			count = 1;
		}
		prefs.edit().putLong("lastDay", day).putInt("count", count).commit();
	}

	/** The run of days in a row, while its last day is the day of time or the day before; else 0. */
	public static int GetBonusDayCount(long time) {
		SharedPreferences prefs = prefs();
		long day = time / DAY;
		long last = prefs.getLong("lastDay", -1);
		return last == day || last == day - 1 ? prefs.getInt("count", 0) : 0;
	}

	public static int GetBonusAlreadyGet() {
		return prefs().getLong("lastDay", -1) == serverTime / DAY ? 1 : 0;
	}

	private static SharedPreferences prefs() {
		return Platform.getActivity().getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
	}
}
