/*
 * Exposes KeyModule's view-model name as a Factory. The factory holds no state, so create()
 * returns one shared instance kept in a nested holder class. get() and provide() both return the
 * module's string after checkNotNullFromProvides rejects a null.
 */
package com.veltato.bike.ui.settings.backup.backup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackupDataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BackupDataViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BackupDataViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Nested holder so the single instance is built only when create() is first called.
   */
  private static final class InstanceHolder {
    private static final BackupDataViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BackupDataViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
