/*
 * Models the trigger button as a three-state switch. unlock moves it from locked to Unlocked,
 * press moves it from Unlocked to Pressed, and resetObject returns it to locked. Render draws the
 * texture for the current state, so setTextures must run before the first render.
 */
package com.drateria.nuclearbombdrop;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BoxLock {
	private enum State {locked, Unlocked, Pressed};

	private State state;

	/** Horizontal center and bottom edge of object. */
	private float x,y;
	private TextureRegion closedTex, openTex, pressedTex;
	private boolean unlocked;

	private Sound unlockSound, clickSound, lockedSound;

	public BoxLock(float x, float y){
		this.x=x;
		this.y=y;

		state = State.locked;
	}

	public void setTextures(TextureRegion closedTex, TextureRegion openTex, TextureRegion pressedTex){
		this.closedTex=closedTex;
		this.openTex=openTex;
		this.pressedTex=pressedTex;
	}

	public void render(SpriteBatch batch){
		TextureRegion tex = null;
		if (state == State.locked) tex = closedTex;
		else if (state == State.Unlocked) tex = openTex;
		else if (state == State.Pressed) tex = pressedTex;

		batch.draw(tex, x - tex.getRegionWidth()/2, y);
	}

	public void resetObject(){
		state = State.locked;
	}

	public void unlock(){
		unlocked = true;
		state = State.Unlocked;
		if (unlockSound!=null) unlockSound.play(1);
	}

	/** A press is only registered if the button was unlocked previously.
	 * @return true if press was registered. */
	public boolean press(){
		// A press while locked only plays the locked sound. A press once the button is already
		// Pressed falls through to the final false with no sound, so only the first press after
		// each unlock reports true.
		if (state == State.locked) {
			lockedSound.play(1);
			return false;
		} else
		if (state == State.Unlocked){
			state = State.Pressed;
			clickSound.play(1);
			return true;
		}

		return false;
	}

	public void setUnlockSound(Sound unlockSound) {
		this.unlockSound = unlockSound;
	}

	public void setClickSound(Sound clickSound) {
		this.clickSound = clickSound;
	}

	public void setLockedSound(Sound lockedSound) {
		this.lockedSound = lockedSound;
	}
}
