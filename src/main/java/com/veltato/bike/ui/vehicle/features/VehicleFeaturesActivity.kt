/*
 * Hosts the vehicle features screen, which is a toolbar with up navigation above a container that
 * first shows the feature catalog fragment. On creation it seeds the shared view model with the
 * associated vehicle's dbs value as the intended status. Fragments can hide the toolbar through
 * showToolbar.
 */
package com.veltato.bike.ui.vehicle.features

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.databinding.ActivityVehicleFeaturesBinding
import com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogFragment
import com.veltato.bike.utils.extension.replaceFragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VehicleFeaturesActivity : Hilt_VehicleFeaturesActivity<ActivityVehicleFeaturesBinding>(
    ActivityVehicleFeaturesBinding::inflate
) {

    private val viewModel: VehicleFeaturesViewModel by viewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Skipped on recreation because the fragment manager restores the existing fragment.
        // Without this check a second catalog would be stacked.
        if (savedInstanceState == null) {
            replaceFragment(
                containerId = R.id.container,
                fragment = FeatureCatalogFragment.newInstance(),
                addToBackStack = true
            )
        }
        // This runs on every creation, including recreation. The !! requires an associated vehicle
        // with a non-null dbs, or it throws.
        viewModel.updateIntendedVehicleStatus(DataManager.getAssociatedVehicle()?.dbs!!)
    }

    override fun bindView() {
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
    }

    fun showToolbar(isShow: Boolean) {
        viewBinding.toolbarLayout.toolbar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            val intent = Intent(context, VehicleFeaturesActivity::class.java)
            // With a null context the safe call makes this a no-op.
            context?.startActivity(intent)
        }
    }
}
