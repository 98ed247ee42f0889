/*
 * Function object delegating to the generated FragmentImportRouteBinding inflate, taking inflater,
 * optional parent and attach-to-parent flag.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veltato.bike.databinding.FragmentImportRouteBinding

internal object ImportRouteFragmentBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentImportRouteBinding by FragmentImportRouteBinding::inflate
