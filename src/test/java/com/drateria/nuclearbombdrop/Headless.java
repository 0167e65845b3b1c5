/*
 * Gives tests a libGDX runtime with no window. One HeadlessApplication is kept for all calls,
 * while each start replaces the GL, audio and input with mocks. The GL mock reports each shader
 * compile and program link as successful; the audio mock hands out one mock Sound or Music per
 * file name, stored in a static map that tests read back to check what the game played. start must
 * therefore run before a game or part that loads sounds is built.
 */
package com.drateria.nuclearbombdrop;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

/** Headless libGDX with a GL that compiles every shader, and one mock Sound or Music per file name. */
class Headless {
	private static HeadlessApplication app;
	static final Map<String, Object> sounds = new HashMap<>();

	static void start() {
		// The application is built once per JVM; later calls only swap the mocks.
		if (app == null) app = new HeadlessApplication(new ApplicationAdapter() {});
		// A stub-only mock keeps no record of calls, so this GL can answer but cannot be verified.
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// Handles of 1 instead of the mock's default 0.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writes 1 into the first slot of the IntBuffer passed as the third argument, so the
		// status query reads as success.
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
				.when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
				.when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;

		// Cleared before the new audio mock, so sounds from an earlier test do not leak into this
		// one.
		sounds.clear();
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newSound(any())).thenAnswer(call -> sound(call.getArgument(0), Sound.class));
		when(Gdx.audio.newMusic(any())).thenAnswer(call -> sound(call.getArgument(0), Music.class));
		Gdx.input = mock(Input.class);
	}

	private static Object sound(FileHandle file, Class<?> type) {
		// Keyed by file name without its directory; loading the same name again returns the same
		// mock, so a check sees all of its plays.
		return sounds.computeIfAbsent(file.name(), name -> mock(type));
	}

	static Sound sound(String name) {
		// Null when no file of that name was loaded.
		return (Sound) sounds.get(name);
	}
}
