/*
 * Key switch that, once pressed, stays on for UNLOCK_TIME seconds and then turns itself off with
 * the key-off sound, unless openLock latches it on first. The timeout is counted inside render, so
 * it only advances while the lock is being drawn. resetObject clears both the press and the latch.
 */
package com.drateria.nuclearbombdrop;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class KeyLock {
	private TextureRegion texOff, texOn;
	/** Horizontal center and bottom edge of object. */
	private float x,y;
	private boolean pressed, lockOpened;
	private final float UNLOCK_TIME = 1;
	private float stateTime;
	private Sound keyOffSound, timerSound;

	public KeyLock(TextureRegion texOff, TextureRegion texOn, float x, float y){
		this.texOff=texOff;
		this.texOn=texOn;

		this.x=x;
		this.y=y;
	}

	public void render(SpriteBatch batch, float dt){
		if (lockOpened) {
			batch.draw(texOn, x - texOn.getRegionWidth() / 2, y);
		} else {
			if (pressed) {
				stateTime += dt;
				if (stateTime > UNLOCK_TIME) {
					stateTime=0;
					pressed=false;
					if (keyOffSound!=null) keyOffSound.play(1);
					if (timerSound!=null) timerSound.stop();
				}
			}

			if (pressed) {
				batch.draw(texOn, x - texOn.getRegionWidth() / 2, y);
			} else {
				batch.draw(texOff, x - texOff.getRegionWidth() / 2, y);
			}
		}
	}

	public void press(){
		// Presses while the key is already on or latched are ignored, so the timer sound starts
		// once and the one-second window is not extended.
		if (!pressed && !lockOpened) {
			pressed=true;
			if (timerSound!=null) timerSound.play(1);
		}
	}

	public boolean isPressed() {
		return pressed;
	}

	public void openLock(){
		lockOpened=true;
	}

	public void resetObject(){
		stateTime=0;
		pressed=false;
		lockOpened=false;
	}

	public void setKeyOffSound(Sound keyOffSound) {
		this.keyOffSound = keyOffSound;
	}

	public void setTimerSound(Sound timerSound) {
		this.timerSound = timerSound;
	}
}
