/*
 * Declares the camera calls: asynchronous preparation, a readiness check, asynchronous preview
 * start.
 */
package com.drateria.nuclearbombdrop.utils;

public interface CameraControlInterface {
	void prepareCameraAsync();

	boolean isReady();

	void startPreviewAsync();
}
