/*
 * Base screen that walks the device camera through three modes, one step per render call. normal
 * starts an asynchronous prepare and clears to opaque black. prepare polls isReady every frame and
 * starts the preview once it reports true. preview only keeps the clear alpha at 0. show resets
 * the mode to normal, so the camera is prepared again each time the screen is shown.
 */
package com.drateria.nuclearbombdrop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.drateria.nuclearbombdrop.utils.CameraControlInterface;

public class CameraScreen implements Screen {
	protected enum Mode {normal, prepare, preview}

	protected BombGame game;
	protected final CameraControlInterface deviceCamera;
	protected Mode mode;
	private final String CAM_TAG = "CAM_STATES";

	public CameraScreen(BombGame game, CameraControlInterface deviceCamera){
		this.game=game;
		this.deviceCamera=deviceCamera;
	}

	@Override
	public void show() {
		mode = Mode.normal;
	}

	@Override
	public void render(float delta) {
		// The mode step runs first because it sets the clear colour that glClear uses on the next
		// line.
		updateCamStates();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	private void updateCamStates(){
		if (mode == Mode.normal) {
			Gdx.app.debug(CAM_TAG, "Camera in Normal Mode");
			Gdx.gl.glClearColor(0, 0, 0, 1);
			deviceCamera.prepareCameraAsync();
			mode = Mode.prepare;
		} else
		if (mode == Mode.prepare){
			Gdx.gl.glClearColor(0, 0, 0, 0);
			if (deviceCamera.isReady()) {
				deviceCamera.startPreviewAsync();
				mode = Mode.preview;
			}
		} else
		if (mode == Mode.preview){
			Gdx.gl.glClearColor(0, 0, 0, 0);
		}
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void dispose() {
		
	}

}
