/*
 * Tests single game parts against a mocked SpriteBatch and mock sounds, without running a game:
 * the key lock's countdown, the box lock's one press per round, the fade animation's frame order,
 * the colour overlay's alpha fades and pulses, and the nuke's fall. The helpers render for a given
 * time, then read back what the batch drew or which alpha it was given.
 */
package com.drateria.nuclearbombdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class PartsTest {
	private final SpriteBatch batch = mock(SpriteBatch.class);
	/**
	 * A region with no texture, enough for parts that only hand it to the mocked batch.
	 */
	private final TextureRegion region = new TextureRegion();

	@Test
	public void keyLockCountdownOpenAndReset() {
		KeyLock key = new KeyLock(region, region, 0, 0);
		Sound timer = mock(Sound.class);
		key.setTimerSound(timer);

		// The second press at 0.6 s must not restart the countdown, so 1.2 s after the first press
		// the key is off.
		key.press();
		key.render(batch, 0.6f);
		key.press();
		key.render(batch, 0.6f);
		assertFalse("a second press restarted the countdown", key.isPressed());

		// Once its lock is open, a pressed key stays on past its countdown.
		key.press();
		key.openLock();
		key.render(batch, 2);
		assertTrue("an opened key turned itself off", key.isPressed());

		key.resetObject();
		assertFalse(key.isPressed());
		key.press();
		// Four presses in all, but the timer sound counts three.
		verify(timer, times(3)).play(1);
	}

	@Test
	public void boxLockPressRegistersOncePerRound() {
		BoxLock box = new BoxLock(0, 0);
		Sound locked = mock(Sound.class), click = mock(Sound.class);
		box.setLockedSound(locked);
		box.setClickSound(click);

		// Locked, a press plays the locked sound and fails; unlocked, only the first press
		// succeeds, and a reset locks it again. The two clicks match the two successful presses.
		assertFalse(box.press());
		verify(locked).play(1);
		box.unlock();
		assertTrue(box.press());
		assertFalse(box.press());

		box.resetObject();
		assertFalse(box.press());
		box.unlock();
		assertTrue(box.press());
		verify(click, times(2)).play(1);
	}

	@Test
	public void fadeAnimationShowsEachFrameInTurnThenNone() {
		AtlasRegion first = mock(AtlasRegion.class), second = mock(AtlasRegion.class), third = mock(AtlasRegion.class);
		FadeAnimation anim = new FadeAnimation(2, 0.2f, new Array<>(new AtlasRegion[] {first, second, third}));

		// Time adds up across calls, each adding one checked 0.01 s frame, so the checks fall at
		// about 0.11, 1.22, 3.43, 5.64 and 7.85 s.
		assertDrawn(anim, 0.1f, first);
		assertDrawn(anim, 1.1f, first, second);
		assertDrawn(anim, 2.2f, third, second);
		assertDrawn(anim, 2.2f, third);
		assertDrawn(anim, 2.2f);
	}

	/** Renders for the given time, then checks which regions the last frame drew. */
	private void assertDrawn(FadeAnimation anim, float seconds, AtlasRegion... expected) {
		for (int i = 0; i < seconds * 100; i++) anim.render(batch, 0.01f);
		// Forgets earlier draws, so only the next frame's are checked.
		clearInvocations(batch);
		anim.render(batch, 0.01f);
		ArgumentCaptor<TextureRegion> drawn = ArgumentCaptor.forClass(TextureRegion.class);
		verify(batch, times(expected.length)).draw(drawn.capture(), anyFloat(), anyFloat());
		// Compares by identity, in draw order: at 3.43 s the third region must be drawn before the
		// second.
		for (int i = 0; i < expected.length; i++) assertTrue(expected[i] == drawn.getAllValues().get(i));
	}

	@Test
	public void colorOverlayFadesWithinItsAlphasAndPulses() {
		// The overlay is built with the stub GL in place.
		Headless.start();
		ColorOverlay overlay = new ColorOverlay();

		// From alpha 0 to 1 in steps of 0.25 per 0.5 s frame, then held at 1.
		overlay.setTargetColor(Color.WHITE, 2, 0, 1);
		assertEquals(List.of(0.25f, 0.5f, 0.75f, 1f, 1f), alphas(overlay, 0.5f, 5));
		// From 1 down to 0 in steps of 0.25 per 1 s frame, then held at 0.
		overlay.setTargetColor(Color.WHITE, 4, 1, 0);
		assertEquals(List.of(0.75f, 0.5f, 0.25f, 0f, 0f), alphas(overlay, 1, 5));

		// Rises and falls between 0 and 0.2 in steps of 0.1 per 0.5 s frame, then rises again.
		overlay.pulseTargetColor(Color.RED, 1, 0.2f);
		assertEquals(List.of(0.1f, 0.2f, 0.1f, 0f, 0.1f, 0.2f), alphas(overlay, 0.5f, 6));

		// Turned off, the overlay gives no white colour to the batch, so no alpha is read.
		overlay.drawOverlay(false);
		assertEquals(List.of(), alphas(overlay, 0.5f, 1));
	}

	/** Renders the given frames and returns the alpha that each drew the overlay with. */
	private List<Float> alphas(ColorOverlay overlay, float dt, int frames) {
		clearInvocations(batch);
		for (int i = 0; i < frames; i++) overlay.render(batch, dt);
		ArgumentCaptor<Float> alpha = ArgumentCaptor.forClass(Float.class);
		// atLeast(0) allows no calls at all, which gives an empty list.
		verify(batch, atLeast(0)).setColor(eq(1f), eq(1f), eq(1f), alpha.capture());
		List<Float> drawn = new ArrayList<>();
		// Each drawn frame makes two such calls; only the first of each pair is kept as that
		// frame's alpha.
		for (int i = 0; i < alpha.getAllValues().size(); i += 2) drawn.add(alpha.getAllValues().get(i));
		return drawn;
	}

	@Test
	public void nukeExplodesWhenItsFallEnds() {
		Nuke nuke = new Nuke(region);
		// The fall covers 270 units at 90 per second: after 29 frames of 0.1 s the bottom edge is
		// near -21, still above -30, and each frame has drawn once.
		for (int i = 0; i < 29; i++) nuke.render(batch, 0.1f);
		assertFalse(nuke.exploding());
		// Another 0.2 s brings it near -39, past -30, so it explodes without drawing.
		nuke.render(batch, 0.2f);
		assertTrue(nuke.exploding());
		verify(batch, times(29)).draw(any(TextureRegion.class), anyFloat(), anyFloat());

		// An exploding nuke returns before moving or drawing, so the count stays at 29.
		nuke.render(batch, 0.1f);
		verify(batch, times(29)).draw(any(TextureRegion.class), anyFloat(), anyFloat());
		nuke.resetObject();
		assertFalse(nuke.exploding());
	}
}
