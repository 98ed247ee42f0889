package com.veltato.bike.ui.sos.receivedevent

import androidx.fragment.app.Fragment

/**
 * Default owner producer: the fragment itself.
 */
class ViewModelsDefaultFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment instance on every call; nothing is created.
     */
    override fun invoke(): Fragment = fragment
}
