/*
 * Declares the interstitial ad calls the game makes: loading one, showing one.
 */
package com.drateria.nuclearbombdrop.utils;

public interface ActionResolver {
	void loadInterstitial();

	void showInterstitial();
}
