/*
 * Declares the single method through which a CameraFragment receives its members.
 */
package com.veltato.bike.ui.community.photo.camera;

public interface CameraFragment_GeneratedInjector {
  void injectCameraFragment(CameraFragment cameraFragment);
}
