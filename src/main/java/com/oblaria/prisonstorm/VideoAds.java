package com.oblaria.prisonstorm;

/**
 * A rewarded video source, as MainActivity uses it.
 */
public interface VideoAds {
	boolean isAdReadyToDisplay();

	/**
	 * This returns nothing. A shown implementation tells the game by message instead.
	 */
	void playRewarded();
}
