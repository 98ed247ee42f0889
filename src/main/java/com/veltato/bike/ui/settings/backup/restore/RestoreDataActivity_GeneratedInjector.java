/*
 * Lets a dependency component inject fields into a RestoreDataActivity instance.
 */
package com.veltato.bike.ui.settings.backup.restore;

public interface RestoreDataActivity_GeneratedInjector {
  void injectRestoreDataActivity(RestoreDataActivity restoreDataActivity);
}
