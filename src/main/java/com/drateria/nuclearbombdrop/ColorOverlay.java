/*
 * Draws a full-screen colour fill whose alpha ramps from a start value to a target value over
 * swapTime seconds, or bounces between 0 and the target as a pulse. setTargetColor rebuilds the
 * fill texture and restarts the ramp. render advances the ramp only while drawing is enabled.
 */
package com.drateria.nuclearbombdrop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

public class ColorOverlay {
	private Texture mainOverlay;
	private float swapTime;
	private float stateTime;
	private float startAlpha, targetAlpha;
	private float factor;
	private boolean drawOverlay;
	private boolean pulse;

	public ColorOverlay() {

	}

	public void render(SpriteBatch batch, float dt) {
		if (drawOverlay) {
			stateTime += factor * dt;
			drawSingleOverlay(batch);
		}
	}

	private void drawSingleOverlay(SpriteBatch batch) {
		float alpha;
		if (startAlpha < targetAlpha) {
			// Example: start 0, target 1 and swapTime 0.2 give alpha 0.5 at stateTime 0.1, held at
			// 1 from 0.2 on.
			alpha = stateTime / swapTime * targetAlpha + startAlpha;
			alpha = MathUtils.clamp(alpha, startAlpha, targetAlpha);
		} else {
			// Example: start 1, target 0 and swapTime 5 give alpha 1 - 2.5/5 = 0.5 at stateTime
			// 2.5, reaching 0 at 5.
			alpha = startAlpha - stateTime / swapTime * startAlpha + targetAlpha;
			alpha = MathUtils.clamp(alpha, targetAlpha, startAlpha);
		}
		if (pulse) {
			// Pulses start at 0, so flipping factor makes stateTime run backwards until alpha
			// clamps to 0, then forwards again. With target 0.2 and time 1, alpha swings between 0
			// and 0.2 about once a second.
			if (alpha == targetAlpha) factor = -1; else
			if (alpha == 0) factor = 1;
		}

		batch.setColor(1, 1, 1, alpha);
		batch.draw(mainOverlay, -mainOverlay.getWidth() / 2, -mainOverlay.getHeight() / 2);
		batch.setColor(1, 1, 1, 1);
	}

	public void setTargetColor(Color color, float swapTime,
							   float startAlpha, float targetAlpha) {
		// The 800x480 fill is drawn centred on the origin. Any earlier texture is disposed before
		// being replaced.
		Pixmap pixmap = new Pixmap(800, 480, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		if (mainOverlay != null) mainOverlay.dispose();
		mainOverlay = new Texture(pixmap);
		pixmap.dispose();

		this.swapTime = swapTime;
		stateTime = 0;
		this.targetAlpha = targetAlpha;
		this.startAlpha = startAlpha;
		factor = 1;
		drawOverlay = true;
		pulse = false;
	}

	public void pulseTargetColor(Color color, float pulseTime, float targetAlpha) {
		setTargetColor(color, pulseTime, 0, targetAlpha);
		pulse = true;
	}

	public void drawOverlay(boolean draw) {
		drawOverlay = draw;
	}

	public void dispose() {
		if (mainOverlay != null) mainOverlay.dispose();
	}
}
