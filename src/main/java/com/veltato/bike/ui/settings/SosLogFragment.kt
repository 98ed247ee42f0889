/*
 * Shows a read-only diagnostic text with the signed-in account's id and email, the stored push
 * device token, and whether notifications are enabled for this app.
 */
package com.veltato.bike.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.veltato.bike.R
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.preferences.PersistentPreferences

class SosLogFragment: Fragment() {

    /**
     * Null until onViewCreated finds the view.
     */
    private var textView: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sos_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textView = view.findViewById(R.id.tv_text)

        // If there is no account data, Kotlin's string template writes the text "null" in place of
        // the value.
        val userId = "UserId: \n${GigyaManager.accountData?.uid}\n\n"
        val userMail = "UserEmail: \n${GigyaManager.accountData?.profile?.email}\n\n"

        val firebaseToken = "Firebase device token: \n${PersistentPreferences.firebaseDeviceToken}\n\n"
        // This reads the current system setting each time the view is created, so it reflects
        // changes made outside the app.
        val hasPermission = "Has notification permisison: \n${NotificationManagerCompat
            .from(requireContext()).areNotificationsEnabled()}\n\n"
        // The four parts are joined in this order, each label on its own line and each part
        // followed by a blank line.
        textView?.text = userId + userMail + firebaseToken + hasPermission
    }
}
