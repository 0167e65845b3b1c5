/*
 * Runs the whole game without a window and checks it through the mock sounds it plays. Each test
 * builds a fresh BombGame on mocked camera and ad interfaces, then drives its screen with frames
 * of 1/60 s and touches given in world coordinates. The touch helpers turn world points into
 * screen positions, and arm presses both keys in turn so the box unlocks. Tests cover the camera
 * start-up, key and box locks, the order of a launch, replay with an ad, keyboard shortcuts and
 * the edges of touch zones.
 */
package com.drateria.nuclearbombdrop;

import static com.drateria.nuclearbombdrop.Headless.sound;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Before;
import org.junit.Test;
import org.mockito.InOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.drateria.nuclearbombdrop.utils.ActionResolver;
import com.drateria.nuclearbombdrop.utils.CameraControlInterface;

public class GameTest {
	private final CameraControlInterface camera = mock(CameraControlInterface.class);
	private final ActionResolver ads = mock(ActionResolver.class);
	private BombGame game;
	private GameScreen screen;

	@Before
	public void startGame() {
		// Must run before the game is built, so the sounds it loads become fresh mocks in
		// Headless.sounds.
		Headless.start();
		game = new BombGame(camera, ads);
		game.create();
		screen = (GameScreen) game.getScreen();
		screen.resize(800, 480);
	}

	/** Renders frames of 1/60 s for the given time. */
	private void frames(float seconds) {
		// Runs seconds times 60 frames, so 0.5 s gives 30 frames.
		for (int i = 0; i < seconds * 60; i++) screen.render(1 / 60f);
	}

	/** Touches a point of the 800x480 world; the headless screen has height 0, so its y axis starts at 0 and grows downwards from there. */
	private void touch(float x, float y) {
		// Adding 400 shifts world x from -400..400 to 0..800; y is shifted by 240, then negated:
		// touchBox at (0, -190) becomes screen (400, -50).
		screen.touchDown((int) (x + 400), (int) -(y + 240), 0, 0);
	}

	/**
	 * World points inside each touch zone: the two keys near the lower corners, the box at lower
	 * centre, replay in the upper left.
	 */
	private void touchLeftKey() { touch(-350, -190); }
	private void touchRightKey() { touch(350, -190); }
	private void touchBox() { touch(0, -190); }
	private void touchReplay() { touch(-200, 150); }

	/**
	 * The right key is pressed half a second after the left, while the left is still on, and the
	 * short wait lets the box unlock.
	 */
	private void arm() {
		touchLeftKey();
		frames(0.5f);
		touchRightKey();
		frames(0.1f);
	}

	/**
	 * The siren is loaded as Music, so it is read from the map directly; Headless.sound would fail
	 * its cast to Sound.
	 */
	private Music siren() {
		return (Music) Headless.sounds.get("nuclear_siren.ogg");
	}

	@Test
	public void startLoadsAdAndRunsCameraStates() {
		verify(ads, times(1)).loadInterstitial();
		verify(Gdx.input).setInputProcessor(screen);

		frames(0.1f);
		verify(camera, times(1)).prepareCameraAsync();
		verify(camera, never()).startPreviewAsync();

		// The mock answered false until now, so the earlier frames could only prepare; the later
		// frames start the preview once and do not prepare again.
		when(camera.isReady()).thenReturn(true);
		frames(0.1f);
		verify(camera, times(1)).prepareCameraAsync();
		verify(camera, times(1)).startPreviewAsync();
	}

	@Test
	public void bothKeysWithinASecondUnlockTheBox() {
		arm();
		verify(sound("switch01.mp3")).play(1);
		touchBox();
		verify(sound("rocket01.mp3")).play(0.7f);
	}

	/**
	 * After 1.1 s the lone left key has turned off with its trigger sound, so the right key alone
	 * neither arms nor opens the box.
	 */
	@Test
	public void keyAloneTurnsOffAfterASecond() {
		touchLeftKey();
		frames(1.1f);
		verify(sound("trigger02.ogg")).play(1);

		touchRightKey();
		frames(0.1f);
		verify(sound("switch01.mp3"), never()).play(anyFloat());
		touchBox();
		verify(sound("rocket01.mp3"), never()).play(anyFloat());
	}

	@Test
	public void lockedBoxOnlyPlaysItsLockedSound() {
		touchBox();
		frames(0.1f);
		verify(sound("locked01.ogg")).play(1);
		verify(sound("click01.ogg"), never()).play(anyFloat());
		verify(sound("rocket01.mp3"), never()).play(anyFloat());
		verify(siren(), never()).play();
	}

	@Test
	public void launchRunsToTheEndInOrder() {
		arm();
		touchBox();
		verify(sound("rocket01.mp3")).play(0.7f);
		verify(siren()).play();

		// Seven seconds of frames take the launch to its end: each boom and the glass play once,
		// in that order, and the rocket sound stops.
		frames(7);
		Sound farBoom = sound("boom03.ogg"), closeBoom = sound("boom02.mp3"), glass = sound("glass01.mp3");
		InOrder order = inOrder(farBoom, closeBoom, glass);
		order.verify(farBoom, times(1)).play();
		order.verify(closeBoom, times(1)).play();
		order.verify(glass, times(1)).play();
		verify(sound("rocket01.mp3")).stop();

		Sound alarm = sound("alarm01.ogg");
		verify(alarm, atLeastOnce()).play(anyFloat());
		// Forgets earlier alarm plays, so the next check covers only the 3 s after the end.
		clearInvocations(alarm);
		frames(3);
		verify(alarm, never()).play(anyFloat());
	}

	@Test
	public void replayAfterTheEndShowsAdAndStartsNewRound() {
		arm();
		touchBox();
		// A replay touch 2 s into the launch does nothing; only after 7 s in all does it show the
		// ad and relock the box.
		frames(2);
		touchReplay();
		verify(ads, never()).showInterstitial();

		frames(5);
		touchReplay();
		verify(ads, times(1)).showInterstitial();
		touchBox();
		verify(sound("locked01.ogg")).play(1);
	}

	@Test
	public void keysRestartRoundAndStopSiren() {
		arm();
		touchBox();
		frames(1);
		// Clears the siren's calls, so the stop checked next must come from the M key.
		clearInvocations(siren());
		screen.keyDown(Input.Keys.M);
		verify(siren()).stop();

		screen.keyDown(Input.Keys.R);
		touchBox();
		verify(sound("locked01.ogg")).play(1);
	}

	@Test
	public void touchZonesExcludeTheirEdges() {
		// Points on the left key's edges, x of -300 or -400 and y of -240, must not press it;
		// (-301, -239) lies just inside.
		touch(-300, -190);
		touch(-400, -190);
		touch(-350, -240);
		verify(sound("timer_tick.ogg"), never()).play(anyFloat());
		touch(-301, -239);
		verify(sound("timer_tick.ogg")).play(1);
	}
}
