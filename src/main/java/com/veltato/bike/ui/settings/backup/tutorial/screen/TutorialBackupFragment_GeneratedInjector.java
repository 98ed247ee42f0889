/*
 * Lets a dependency component inject fields into a TutorialBackupFragment instance.
 */
package com.veltato.bike.ui.settings.backup.tutorial.screen;

public interface TutorialBackupFragment_GeneratedInjector {
  void injectTutorialBackupFragment(TutorialBackupFragment tutorialBackupFragment);
}
