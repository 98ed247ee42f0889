/*
 * Contract through which an injector fills the injected members of a BackupDataFragment.
 */
package com.veltato.bike.ui.settings.backup.backup;

public interface BackupDataFragment_GeneratedInjector {
  void injectBackupDataFragment(BackupDataFragment backupDataFragment);
}
