// Stand-in for the Unity Ads service's listener: told how each shown video ended.
package com.unity3d.ads;

public interface IUnityAdsListener {
	void onUnityAdsFinish(UnityAds.FinishState result);
}
