package com.veltato.bike.ui.informative

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import com.google.firebase.analytics.FirebaseAnalytics
import com.veltato.bike.R
import com.veltato.bike.base.BasePreferenceFragment
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag

/**
 * The [InformativeFragment] is the preference screen containing Terms and Conditions
 * and Privacy information
 *
 * This class extends [BasePreferenceFragment]
 */
class InformativeFragment : BasePreferenceFragment() {

  /**
   * The [mListener] for this fragment
   */
  var mListener: ActionListener? = null


  /**
   * Called when the fragment has been attached to the context
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host activity must implement ActionListener. Any other host fails here at attach time,
    // not on the first click.
    mListener = context as? ActionListener
      ?: throw IllegalStateException("$context must implement ${ActionListener::class.java.name}")
  }


  /**
   * Called when the fragment has been detached from the context
   */
  override fun onDetach() {
    super.onDetach()
    // Cleared so the detached fragment no longer references the activity.
    mListener = null
  }


  /**
   * Called when the preferences are created
   */
  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    setPreferencesFromResource(R.xml.informative_preferences, rootKey)
    setHasOptionsMenu(true)
  }


  /**
   * Called when the view have been created
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The preference is found by the same string key the activity matches in onPreferenceClicked.
    // That key must also match the one in informative_preferences.
    if (!NavigatorLicenseFeatureFlag.getInstance().isEnabled()) {
      findPreference<Preference>(getString(R.string.KEY_PREF_INFORMATIVE_NAVIGATOR))?.isVisible = false
    }

    // Log analytics
    FirebaseAnalytics.getInstance(requireActivity()).setScreen(requireActivity(), "informative")
  }


  /**
   * Forwards preference clicks to the listener
   */
  override fun onPreferenceTreeClick(preference: Preference): Boolean {
    // The listener's answer is returned as is, even when it is false. The default handling only
    // runs when no listener is attached.
    return mListener?.onPreferenceClicked(preference) ?: super.onPreferenceTreeClick(preference)
  }


  /**
   * The [ActionListener] for this fragment
   */
  interface ActionListener {

    /**
     * Called when a preference term has been clicked
     *
     * @param preference the preference clicked
     *
     * @return TRUE if the action have been consumed
     */
    fun onPreferenceClicked(preference: Preference): Boolean
  }
}
