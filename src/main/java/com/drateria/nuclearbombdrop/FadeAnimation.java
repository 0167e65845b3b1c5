/*
 * Cross-fades through a list of atlas regions by drawing two at once: the first with alpha alfa
 * and the second with 1 - alfa. alfa alternates between holds of waitTime and linear ramps of
 * changeTime, and each ramp reverses the direction of the one before. While a slot is fully
 * transparent, it is switched to the next region of its parity, so the images advance in pairs.
 */
package com.drateria.nuclearbombdrop;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class FadeAnimation {
	private Array<AtlasRegion> regions;
	private int size;
	private float changeTime, waitTime, totalTime;
	private float nextStepTime, totalLength, stateTime;
	private float alfa, signMod;
	private boolean waiting;
	private float x, y;

	public FadeAnimation(float changeTime, float waitTime, Array<AtlasRegion> regions) {
		this.changeTime = changeTime;
		this.waitTime = waitTime;
		this.regions = regions;
		size = regions.size;
		totalLength = (size+1)*changeTime+size*waitTime;

		nextStepTime = waitTime;
		waiting = true;
		alfa=1;
		signMod=-1;
	}

	public void setPos(float x, float y){
		this.x=x; this.y=y;
	}

	public void render(SpriteBatch batch, float dt) {
		stateTime += dt;
		totalTime+=dt;

		if (stateTime<nextStepTime){
			// During a hold alfa stays put. During a ramp it moves by dt/changeTime per frame
			// toward 0 or 1. A frame that crosses a step boundary only switches phase.
			if (!waiting) alfa += dt /changeTime*signMod;

			alfa = MathUtils.clamp(alfa, 0, 1);
		} else {
			stateTime = 0;
			if (waiting) {
				nextStepTime = changeTime;
				waiting = false;
			} else {
				nextStepTime = waitTime;
				waiting = true;
				signMod=-signMod;
			}
		}

		AtlasRegion regionFirst = pickFirstRegion();
		AtlasRegion regionSecond = pickSecondRegion();

		if (regionFirst != null) {
			batch.setColor(1,1,1, alfa);
			batch.draw(regionFirst, x - regionFirst.getRegionWidth()/2, y-30);
		}
		if (regionSecond != null){
			batch.setColor(1,1,1, 1-alfa);
			batch.draw(regionSecond, x - regionSecond.getRegionWidth()/2, y-30);
		}
		batch.setColor(1,1,1, 1);
	}

	/** Even-indexed region for the current wait/change cycle, drawn with alfa; null once past the last region. */
	private AtlasRegion pickFirstRegion() {
		float augTime = totalTime+changeTime;
		// Example with changeTime 2 and waitTime 0.2: the period is 4.4. Region 0 shows until
		// totalTime 2.4, when alfa has reached 0, and then region 2 takes over. The second slot
		// holds region 1 from 0.2 until 4.6.
		int pos = (int) (augTime /(waitTime*2+changeTime*2))*2;
		return pos < size? regions.get(pos) : null;
	}

	private AtlasRegion pickSecondRegion() {
		AtlasRegion region = null;
		if (totalTime>waitTime) {
			float augTime = totalTime-waitTime;
			int pos = (int) (augTime /(waitTime*2+changeTime*2))*2+1;
			if (pos < size) region = regions.get(pos);
		}
		return region;
	}
}
