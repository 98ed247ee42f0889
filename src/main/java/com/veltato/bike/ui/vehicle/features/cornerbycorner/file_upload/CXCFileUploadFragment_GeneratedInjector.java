/*
 * Declares the method that injects dependencies into a CXCFileUploadFragment.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.file_upload;

public interface CXCFileUploadFragment_GeneratedInjector {
  void injectCXCFileUploadFragment(CXCFileUploadFragment cXCFileUploadFragment);
}
