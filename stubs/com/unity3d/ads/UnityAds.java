// Stand-in for the Unity Ads service (not rebuilt): ready once started, and a shown video plays nothing but is reported watched to the end.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	public enum FinishState { ERROR, SKIPPED, COMPLETED }

	private static boolean started;
	private static IUnityAdsListener listener;

	/**
	 * gameId is ignored here; Unity Ads requires it.
	 */
	public static void initialize(Activity activity, String gameId) {
		started = true;
	}

	public static void setListener(IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static boolean isReady() {
		return started;
	}

	public static void show(Activity activity) {
		final IUnityAdsListener shownTo = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				shownTo.onUnityAdsFinish(FinishState.COMPLETED);
			}
		});
	}
}
