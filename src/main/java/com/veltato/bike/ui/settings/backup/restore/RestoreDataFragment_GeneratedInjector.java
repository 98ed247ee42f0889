/*
 * Lets a dependency component inject fields into a RestoreDataFragment instance.
 */
package com.veltato.bike.ui.settings.backup.restore;

public interface RestoreDataFragment_GeneratedInjector {
  void injectRestoreDataFragment(RestoreDataFragment restoreDataFragment);
}
