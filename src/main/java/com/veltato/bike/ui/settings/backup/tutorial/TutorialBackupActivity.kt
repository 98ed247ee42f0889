/*
 * Shows the restore tutorial screen. bindView applies the light theme, then runs the base binding,
 * then marks the restore tutorial as shown in persistent preferences, then places
 * TutorialBackupFragment into the container.
 */
package com.veltato.bike.ui.settings.backup.tutorial

import android.content.Context
import android.content.Intent
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.databinding.ActivityTutorialBackupBinding
import com.veltato.bike.ui.settings.backup.tutorial.screen.TutorialBackupFragment
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TutorialBackupActivity : Hilt_TutorialBackupActivity<ActivityTutorialBackupBinding>(
    ActivityTutorialBackupBinding::inflate
) {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TutorialBackupActivity::class.java))
        }
    }


    override fun bindView() {
        // This is called before super.bindView, so anything the base binding builds afterwards
        // uses the light theme.
        setTheme(R.style.AppTheme_Light)
        super.bindView()

        // The flag is set each time the view binds, before the user taps anything on the tutorial.
        PersistentPreferences.isRestoreTutorialScreenShown = true
        replaceFragment(
            R.id.container, TutorialBackupFragment.newInstance()
        )
    }

}
