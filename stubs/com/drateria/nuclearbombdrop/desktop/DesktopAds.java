package com.drateria.nuclearbombdrop.desktop;

import com.drateria.nuclearbombdrop.utils.ActionResolver;

/**
 * Stand-in for the interstitial ad service: no ad network is reached, an "ad" is only a printed line.
 */
public class DesktopAds implements ActionResolver {
	private boolean loaded;

	@Override
	public void loadInterstitial() {
		loaded = true;
		System.out.println("ads: interstitial loaded");
	}

	@Override
	public void showInterstitial() {
		if (loaded) System.out.println("ads: showing interstitial");
		else System.out.println("ads: no interstitial loaded");
	}
}
