/*
 * Runs the launch sequence on top of the camera screen. Both key locks must be on at once to
 * unlock the trigger box. Pressing the trigger starts the siren, rocket sound and red pulse, and
 * the nuke begins to be drawn. Once it explodes, a timed chain of flashes, booms and a final red
 * tint follows. Each frame, render lets the camera base class step, then update checks the locks,
 * and the draw methods advance the timed effects. Touching the top-left area after the glass sound
 * resets everything and calls showInterstitial.
 */
package com.drateria.nuclearbombdrop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.drateria.nuclearbombdrop.utils.CameraControlInterface;

public class GameScreen extends CameraScreen implements InputProcessor {
	static boolean TEST = false;

	private Viewport viewport = new StretchViewport(800f, 480f);
	private SpriteBatch batch = new SpriteBatch();
	private Vector2 touch = new Vector2();
	private BitmapFont font;
	private Assets assets = new Assets();
	private KeyLock leftLock, rightLock;
	private ColorOverlay colorOverlay = new ColorOverlay();
	private boolean buttonOpened, buttonPressed;
	private float alarmStateTime, lampStateTime, alarmVolume;
	private BoxLock triggerButton;
	private Nuke nuke;
	private boolean whiteFlashed;
	private float whiteFlashStateTime;
	private boolean closeBoomPlayed, glassPlayed;
	FadeAnimation explosionAnim;

	public GameScreen(BombGame game, CameraControlInterface deviceCamera){
		super(game, deviceCamera);
		// Order matters: textures and sounds must be loaded before the nuke, locks and button are
		// built from them. Those objects must exist before resetVariables calls resetObject on
		// them and stops the alarm and siren.
		assets.reloadTextures();
		assets.loadSounds();
		nuke = new Nuke(assets.nuke);

		createLockButtons();

		resetVariables();

		explosionAnim = new FadeAnimation(2f, 0.2f, assets.boomRegions);

		font = new BitmapFont();
		font.getData().scale(2);
		font.setColor(Color.RED);
	}

	private void createLockButtons() {
		leftLock = new KeyLock(assets.keyOff, assets.keyOn, -340, -240);
		leftLock.setKeyOffSound(assets.keyOffSound);
		leftLock.setTimerSound(assets.timerSound);

		rightLock = new KeyLock(assets.keyOff, assets.keyOn, 340, -240);
		rightLock.setKeyOffSound(assets.keyOffSound);
		rightLock.setTimerSound(assets.timerSound);

		triggerButton = new BoxLock(0, -240);
		triggerButton.setTextures(assets.boxLocked, assets.boxOpen, assets.boxPressed);
		triggerButton.setUnlockSound(assets.openSound);
		triggerButton.setLockedSound(assets.closedSound);
		triggerButton.setClickSound(assets.buttonSound);
	}

	@Override
	public void render(float delta) {
		// super.render steps the device camera mode and sets the clear colour used by the clear
		// below.
		super.render(delta);
		update(delta);
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(viewport.getCamera().combined);
		batch.begin();
			// Draw order is back to front: locks and button, lamp, nuke and explosion, then the
			// colour overlay over all of them, and the replay text on top.
			leftLock.render(batch, delta);
			rightLock.render(batch, delta);
			triggerButton.render(batch);

			renderLamp(delta);
			renderNuke(delta);

			renderExplosion(delta);
			colorOverlay.render(batch, delta);
			renderReplay();
		batch.end();
	}

	private void renderReplay() {
		if (glassPlayed)
			font.draw(batch, "REPLAY?", -320, 200);
	}

	private void renderExplosion(float delta) {
		if (whiteFlashStateTime>1) {
			explosionAnim.render(batch, delta);
		}
	}

	private void renderNuke(float delta) {
		if (buttonPressed) {
			nuke.render(batch, delta);
			if (nuke.exploding()){
				// whiteFlashStateTime==0 limits this to the first exploding frame, since only
				// resetVariables clears the counter.
				if (!whiteFlashed && whiteFlashStateTime==0) {
					colorOverlay.setTargetColor(Color.WHITE, 0.2f, 0, 1);
					whiteFlashed = true;
					assets.rocket.stop();
					assets.farBoom.play();
				}
				// Timeline after the first exploding frame: white fades in over 0.2 s. Past 1 s it
				// fades out over 5 s and the explosion animation starts. Past 1.1 s the close boom
				// plays. Past 2.8 s the glass sound plays and a 0.3 red tint fades in over 1 s.
				// Each step has its own flag, so it fires only once.
				whiteFlashStateTime+=delta;

				if (whiteFlashStateTime>1 && whiteFlashed) {
					colorOverlay.setTargetColor(Color.WHITE, 5, 1, 0);
					whiteFlashed = false;
				}

				if (whiteFlashStateTime>1.1f && !closeBoomPlayed) {
					assets.closeBoom.play();
					closeBoomPlayed = true;
				}
				if (whiteFlashStateTime>2.8f && !glassPlayed) {
					assets.glass.play();
					colorOverlay.setTargetColor(Color.RED, 1, 0, 0.3f);
					glassPlayed = true;
				}
			}
		}
	}

	/** Renders the lamp and the siren. */
	private void renderLamp(float dt) {
		// The lamp and alarm timers advance only once the trigger is unlocked. Until then the lamp
		// stays on its light_off frame and the alarm is silent.
		if (buttonOpened) {
			lampStateTime+=dt;
			alarmStateTime+=dt;
		}
		if (!glassPlayed) {
			TextureRegion reg = assets.alarmLightAnim.getKeyFrame(lampStateTime);
			batch.draw(reg, 340 - reg.getRegionWidth() / 2, 140);
		} else {
			TextureRegion reg = assets.lightBroken;
			batch.draw(reg, 340 - reg.getRegionWidth() / 2, 140);
		}

		//sound loop
		if (alarmStateTime > 0.6f && !glassPlayed) {
			// Resetting to -0.6 rather than 0 spaces the repeats 1.2 s apart, because the timer
			// must climb from -0.6 past 0.6. The first play comes 0.6 s after unlocking.
			alarmStateTime=-0.6f;
			assets.alarmSound.play(alarmVolume);
		}
	}

	private void update(float delta) {
		// buttonOpened makes this run only once. Both locks must be on in the same frame, and each
		// stays on for only 1 s after its press, so the two touches must land within about a
		// second of each other.
		if (leftLock.isPressed() && rightLock.isPressed() && !buttonOpened){
			// Stopped here because openLock latches the keys, and while latched their own timeout,
			// which would stop this sound, no longer runs.
			assets.timerSound.stop();
			leftLock.openLock();
			rightLock.openLock();

			//Enable button
			triggerButton.unlock();
			buttonOpened=true;
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Updating without centring leaves the camera at the origin, so world x runs from -400 to
		// 400 and y from -240 to 240, as the touch bounds expect.
		viewport.update(width, height);
	}

	@Override
	public void show() {
		super.show();
		assets.reloadTextures();
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void hide() {
		super.hide();
		Gdx.input.setInputProcessor(null);
	}

	private void resetVariables(){
		// Returns every object and timer to its pre-launch state, including an alarm volume of
		// 0.3. The explosion animation is rebuilt because FadeAnimation has no reset of its own.
		leftLock.resetObject();
		rightLock.resetObject();
		triggerButton.resetObject();
		buttonOpened=false; buttonPressed=false;

		assets.alarmSound.stop();
		alarmStateTime=0;
		lampStateTime=0;
		alarmVolume=0.3f;

		assets.sirenMusic.stop();
		assets.sirenMusic.setLooping(false);

		nuke.resetObject();
		whiteFlashed = false;
		whiteFlashStateTime=0;
		closeBoomPlayed=false;
		glassPlayed=false;

		colorOverlay.drawOverlay(false);
		explosionAnim = new FadeAnimation(2f, 0.2f, assets.boomRegions);
	}

	@Override
	public void dispose() {
		super.dispose();
		assets.dispose();
		batch.dispose();
		font.dispose();
		colorOverlay.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// R restarts the sequence, F holds TEST on until it is released, and M silences the siren
		// music. false is returned so the keys count as unhandled.
		if (keycode == Input.Keys.R)
			resetVariables();
		if (keycode == Input.Keys.F)
			TEST=true;
		if (keycode == Input.Keys.M)
			assets.sirenMusic.stop();

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Input.Keys.F)
			TEST=false;

		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen coordinates are unprojected into world units before the bound checks. The else-if
		// chain lets one touch act on at most one region.
		touch.set(screenX, screenY);
		viewport.unproject(touch);

		if (inBounds(-400, -240, -300, -140)) leftLock.press(); else
			if (inBounds(300, -240, 400, -140)) rightLock.press(); else
				if (inBounds(-100, -240, 100, -140)) {
					// press returns true only on the first press after unlock, so the launch
					// effects start once per sequence. The alarm volume drops to 0.12 under the
					// siren.
					if (triggerButton.press()) {
						buttonPressed=true;
						alarmVolume = 0.12f;
						assets.sirenMusic.play();
						colorOverlay.pulseTargetColor(Color.RED, 1, 0.2f);
						assets.rocket.play(0.7f);
					}
				} else
					if (inBounds(-400, 50, 0, 240)) {
						System.out.println("click");
						if (glassPlayed){
							resetVariables();
							game.actionResolver.showInterstitial();
						}
					}

		return false;
	}

	/**
	 * The bounds are exclusive on all edges.
	 */
	private boolean inBounds(float left, float bottom, float right, float top) {
		return touch.x>left && touch.x<right && touch.y>bottom && touch.y<top;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	/**
	 * Loads the image atlas when the screen is created and holds the regions, lamp animation,
	 * sounds and siren music. dispose releases the atlas, which owns every region, plus each sound
	 * and the music.
	 */
	private class Assets implements Disposable {
		private TextureAtlas atlas = new TextureAtlas("images-atlas/images.atlas");
		public TextureRegion keyOff, keyOn, boxLocked, boxOpen, boxPressed, brokenScreen, lightBroken;
		public Animation<TextureRegion> alarmLightAnim;
		public TextureRegion nuke;
		public Array<AtlasRegion> boomRegions;

		public Sound keyOffSound, timerSound, openSound, closedSound, buttonSound, alarmSound, farBoom, closeBoom;
		public Sound glass, rocket;
		public Music sirenMusic;
		
		
		public void reloadTextures() {
			keyOff = atlas.findRegion("key_off");
			keyOn = atlas.findRegion("key_on");

			boxLocked = atlas.findRegion("button_closed");
			boxOpen = atlas.findRegion("button_open");
			boxPressed = atlas.findRegion("button_pressed");
			TextureRegion lightOff = atlas.findRegion("light_off");
			TextureRegion lightOn = atlas.findRegion("light_on");
			// Two frames of 0.6 s each in a ping-pong loop, so the lamp alternates between off and
			// on every 0.6 s.
			alarmLightAnim = new Animation<>(0.6f, lightOff, lightOn);
			alarmLightAnim.setPlayMode(PlayMode.LOOP_PINGPONG);

			nuke=atlas.findRegion("nuke");

			boomRegions = atlas.findRegions("bomb");
			lightBroken = atlas.findRegion("light_broken");
		}

		public void loadSounds() {
			keyOffSound = loadSound("trigger02.ogg");
			timerSound =  loadSound("timer_tick.ogg");
			openSound = loadSound("switch01.mp3");
			closedSound = loadSound("locked01.ogg");
			buttonSound = loadSound("click01.ogg");

			alarmSound = loadSound("alarm01.ogg");
			sirenMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/nuclear_siren.ogg"));
			sirenMusic.setVolume(0.1f);

			farBoom = loadSound("boom03.ogg");
			closeBoom = loadSound("boom02.mp3");
			glass = loadSound("glass01.mp3");
			rocket = loadSound("rocket01.mp3");
		}
		
		private Texture loadTexture(String internalPath){
			Texture tex = new Texture(internalPath);
			tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			return tex;
		}
		
		private Sound loadSound(String fileName){
			return Gdx.audio.newSound(Gdx.files.internal("sounds/"+fileName));
		}

		@Override
		public void dispose() {
			atlas.dispose();
			keyOffSound.dispose();
			timerSound.dispose();
			openSound.dispose();
			closedSound.dispose();
			buttonSound.dispose();
			alarmSound.dispose();
			sirenMusic.dispose();
			farBoom.dispose();
			closeBoom.dispose();
			glass.dispose();
			rocket.dispose();
		}
	}
}
