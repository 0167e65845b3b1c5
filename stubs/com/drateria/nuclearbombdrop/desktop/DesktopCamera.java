package com.drateria.nuclearbombdrop.desktop;

import com.drateria.nuclearbombdrop.utils.CameraControlInterface;

/**
 * Stand-in for the device camera: the desktop has no camera behind the window, so this only keeps
 * and prints the states that the game asks for.
 */
public class DesktopCamera implements CameraControlInterface {
	private boolean prepared, previewing;

	@Override
	public void prepareCameraAsync() {
		prepared = true;
		System.out.println("camera: prepared (no camera on the desktop)");
	}

	@Override
	public boolean isReady() {
		return prepared;
	}

	@Override
	public void startPreviewAsync() {
		previewing = true;
		System.out.println("camera: preview started (nothing to show)");
	}
}
