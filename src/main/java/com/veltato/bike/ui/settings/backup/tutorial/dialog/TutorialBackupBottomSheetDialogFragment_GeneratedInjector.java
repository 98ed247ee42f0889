/*
 * Lets a dependency component inject fields into a TutorialBackupBottomSheetDialogFragment
 * instance, the bottom-sheet dialog fragment.
 */
package com.veltato.bike.ui.settings.backup.tutorial.dialog;

public interface TutorialBackupBottomSheetDialogFragment_GeneratedInjector {
  void injectTutorialBackupBottomSheetDialogFragment(
      TutorialBackupBottomSheetDialogFragment tutorialBackupBottomSheetDialogFragment);
}
