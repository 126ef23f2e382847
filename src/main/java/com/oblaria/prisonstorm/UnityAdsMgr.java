package com.oblaria.prisonstorm;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

/**
 * Rewarded video through Unity Ads. The game is told of each video watched to the end; a skipped
 * or failed one tells it nothing.
 */
public class UnityAdsMgr implements VideoAds, IUnityAdsListener {
	private final MainActivity activity;

	public UnityAdsMgr(MainActivity activity) {
		this.activity = activity;
		UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID");
	}

	@Override
	public boolean isAdReadyToDisplay() {
		return UnityAds.isReady();
	}

	@Override
	public void playRewarded() {
		UnityAds.show(activity);
	}

	@Override
	public void onUnityAdsFinish(UnityAds.FinishState result) {
		// SKIPPED and ERROR send nothing, so the game must not wait for a reply.
		if (result == UnityAds.FinishState.COMPLETED) {
			// UnitySendMessage always takes an argument, so an empty string is passed.
			UnityPlayer.UnitySendMessage("Platform", "RewardedVideoCompletedFromAndroid", "");
		}
	}
}
