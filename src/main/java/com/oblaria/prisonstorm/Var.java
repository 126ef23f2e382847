package com.oblaria.prisonstorm;

import android.content.Context;
import android.content.res.Resources;

/**
 * Settings shared by MainActivity and the platform calls it makes.
 */
public class Var {
	/** The feature view's place on screen, sent to the platform in the message's obj. */
	public static final int FEATURE_VIEW_RECT_BOTTOM_CENTER = 1;

	/** Server time comes from the platform's answer plus the time-zone offset, not the device clock. */
	public static final boolean isUsingServerTime = true;

	/**
	 * Looks up by name the resources MainActivity uses from R and logs each one that the running
	 * package lacks or that has another id than R gives.
	 */
	public static void CheckIds(Context context) {
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		checkId(res, pkg, "layout", "main", R.layout.main);
		checkId(res, pkg, "id", "fake_loading", R.id.fake_loading);
		checkId(res, pkg, "string", "app_name", R.string.app_name);
	}

	private static void checkId(Resources res, String pkg, String type, String name, int expected) {
		// getIdentifier gives 0 for a missing name, so a lacking resource logs "is 0".
		int found = res.getIdentifier(name, type, pkg);
		// A mismatch means the R in use was not built for the running package.
		if (found != expected) {
			LogUtils.out("CheckIds: " + type + "/" + name + " is " + found + ", R has " + expected);
		}
	}
}
