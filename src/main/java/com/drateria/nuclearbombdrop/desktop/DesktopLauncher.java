/*
 * Opens an 800 by 480 desktop window titled for the game and runs BombGame in it, passing desktop
 * implementations of the camera and ad interfaces to its constructor.
 */
package com.drateria.nuclearbombdrop.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.drateria.nuclearbombdrop.BombGame;

public class DesktopLauncher {
	public static void main(String[] arg){
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Nuclear Bomb Drop");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new BombGame(new DesktopCamera(), new DesktopAds()), config);
	}
}
