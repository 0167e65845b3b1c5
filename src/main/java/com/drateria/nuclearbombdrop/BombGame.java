/*
 * Entry point of the libGDX game. It keeps the camera control and action resolver passed in by the
 * platform, and on create it silences logging, calls loadInterstitial, and shows a new GameScreen
 * built with the camera control.
 */
package com.drateria.nuclearbombdrop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.drateria.nuclearbombdrop.utils.ActionResolver;
import com.drateria.nuclearbombdrop.utils.CameraControlInterface;

public class BombGame extends Game {
	private final CameraControlInterface deviceCameraControl;
	public final ActionResolver actionResolver;
	
	public BombGame(CameraControlInterface cameraController, ActionResolver actionResolver){
		deviceCameraControl = cameraController;
		this.actionResolver=actionResolver;
	}



	@Override
	public void create () {
		// With LOG_NONE, the Gdx.app.debug calls in CameraScreen print nothing.
		Gdx.app.setLogLevel(Application.LOG_NONE);
		actionResolver.loadInterstitial();
		setScreen(new GameScreen(this, deviceCameraControl));
	}

	@Override
	public void dispose() {
		super.dispose();
		// Game.dispose only hides the current screen, so the screen's own resources are released
		// here.
		screen.dispose();
	}
}
