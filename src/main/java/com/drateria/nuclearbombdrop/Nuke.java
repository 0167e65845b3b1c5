package com.drateria.nuclearbombdrop;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Nuke {
	/** In world units per second. */
	private final float FALL_SPEED = 90;
	/** Bottom edge at which the fall starts, just above the screen, and where it ends, at the explosion. */
	private final float START_Y = 240, TARGET_Y = -30;
	private TextureRegion tex;
	/** Bottom edge of object, horizontally centred on 0. */
	private float y;
	private boolean exploding;

	public Nuke(TextureRegion tex){
		this.tex=tex;
		resetObject();
	}

	public void render(SpriteBatch batch, float dt){
		if (exploding) return;

		y -= FALL_SPEED*dt;
		// The fall of 270 units takes 3 s. The frame that reaches TARGET_Y draws nothing, and
		// later frames return early until resetObject.
		if (y <= TARGET_Y) {
			exploding = true;
		} else {
			batch.draw(tex, -tex.getRegionWidth()/2, y);
		}
	}

	public boolean exploding() {
		return exploding;
	}

	public void resetObject(){
		y = START_Y;
		exploding = false;
	}
}
