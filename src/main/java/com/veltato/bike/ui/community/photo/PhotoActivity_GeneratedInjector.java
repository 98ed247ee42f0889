/*
 * Declares the single method through which a PhotoActivity receives its members.
 */
package com.veltato.bike.ui.community.photo;

public interface PhotoActivity_GeneratedInjector {
  void injectPhotoActivity(PhotoActivity photoActivity);
}
