/*
 * Lets a dependency component inject fields into a TutorialBackupActivity instance.
 */
package com.veltato.bike.ui.settings.backup.tutorial;

public interface TutorialBackupActivity_GeneratedInjector {
  void injectTutorialBackupActivity(TutorialBackupActivity tutorialBackupActivity);
}
