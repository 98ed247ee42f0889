/*
 * Shows one vehicle's service plan: a row per service program marked done or to do, the total
 * count of recorded operations, the favourite dealer and the distance to the next service. The
 * fragment is the view and builds a ServicePresenter in onViewCreated from the vehicle passed in
 * its arguments; the presenter then pushes data back through the internal update methods. The host
 * activity must implement Listener, which is checked in onAttach and receives taps on service
 * rows. The dealer picker's result arrives in onActivityResult and goes to the presenter, which
 * stores the dealer and redraws the dealer row.
 */
package com.veltato.bike.ui.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.elnobex.utils.resources.XRResourcesUtils
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.entities.ServiceProgram
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.database.entities.Service
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.databinding.FragmentServiceBinding
import com.veltato.bike.databinding.FragmentServiceListItemBinding
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorActivity
import java.text.DateFormat

class ServiceFragment : BaseViewBindingFragment<FragmentServiceBinding>(FragmentServiceBinding::inflate) {

    companion object {
        const val KEY_VEHICLE = "vehicle"

        /**
         * The vehicle is stored as a Serializable under KEY_VEHICLE, and onViewCreated throws if
         * it is missing, so the fragment must be created through this method.
         */
        fun newInstance(vehicle: Vehicle): ServiceFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_VEHICLE, vehicle)
            val f = ServiceFragment()
            f.arguments = bundle
            return f
        }
    }

    interface Listener {
        fun onServiceClick(serviceProgram: ServiceProgram, vehicle: Vehicle)
    }

    /**
     * Assigned in onViewCreated, so onDestroyView, onActivityResult and row clicks must come after
     * the view has been created.
     */
    private lateinit var presenter: ServicePresenter

    /**
     * Assigned in onAttach to the host activity.
     */
    private lateinit var mListener: Listener

    /**
     * Formats service dates in the medium style of the default locale; one instance is kept per
     * fragment.
     */
    private val serviceExecutionServiceDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast means an argument of the wrong type also ends in the exception, not only a
        // missing one.
        val vehicle = arguments?.getSerializable(KEY_VEHICLE) as? Vehicle
            ?: throw IllegalArgumentException("Argument for key $KEY_VEHICLE cannot be null")

        // start calls the view update methods straight away, so viewBinding must already exist,
        // which it does after super.onViewCreated.
        presenter = ServicePresenter(this, vehicle)
        presenter.start()

        // Setup analytics
        firebaseAnalytics.setScreen(requireActivity(), "services")

        // The add button and the existing dealer row both open the dealer locator for a result, so
        // a preferred dealer can be set or replaced.
        viewBinding.serviceServicesAddFavouriteGarage.setOnClickListener {
            DealerLocatorActivity.startForResultSetPreferredDealer(this)
        }
        viewBinding.serviceServicesFavouriteGarage.root.setOnClickListener {
            DealerLocatorActivity.startForResultSetPreferredDealer(this)
        }

        // The icon is loaded and tinted with the accent colour before it is shown; the !! throws
        // if the drawable cannot be loaded.
        val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_favourite_gray)!!
        DrawableCompat.setTint(drawable, ContextCompat.getColor(requireContext(), R.color.appColorAccent))
        viewBinding.serviceServicesFavouriteGarage.serviceItemLeftIcon.setImageDrawable(drawable)
    }

    override fun onDestroyView() {
        // The presenter is stopped before the base class tears down the view.
        presenter.stop()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener fails here at attach time, not later on the
        // first tap.
        mListener = if (context is Listener) {
            context
        } else {
            throw IllegalStateException("Activity $context must implement ${Listener::class.java.name}")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 44523: request code used when picking the preferred dealer
        if (requestCode == 44523 && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("dealer") as? Dealer)?.let {
                // A cancelled result, or one without a Dealer under "dealer", is ignored;
                // otherwise the presenter saves the dealer and refreshes the favourite row.
                presenter.setDealerAsFavourite(it)
            }
        }
    }

    /*
     * View
     */

    internal fun updateList(serviceProgramList: List<ServiceProgram>, serviceStatus: Map<String, Service>) {
        // Rows are cleared first so that calling this again does not add duplicate rows.
        viewBinding.serviceServicesContainer.removeAllViews()

        serviceProgramList.forEach {
            // Status is looked up by program id; a program with no recorded service gets null and
            // is shown as not executed.
            addServiceItemView(it, serviceStatus[it.id])
        }
    }

    private fun addServiceItemView(serviceProgram: ServiceProgram, service: Service?) {
        // The row is inflated without attaching so that it can be configured before addView at the
        // end.
        val serviceItemView = FragmentServiceListItemBinding.inflate(layoutInflater, viewBinding.serviceServicesContainer, false)
        serviceItemView.serviceItemLeftIcon.setImageResource(R.drawable.ic_maintenance)
        // If there is maintenance data for this (km, serviceProgram)
        if (service != null) {
            val operationsSet = service.getOperationsAsSet()
            serviceItemView.serviceItemRightIcon.setImageResource(R.drawable.ic_checkmark_grey)
            // With 3 recorded operations and 5 planned interventions, the format string gets "3"
            // and "5" as strings.
            serviceItemView.serviceItemInfo.text = this.getString(R.string.service_service_plan_done_interventions, operationsSet.size.toString(), serviceProgram.interventionList.size.toString())
            serviceItemView.serviceItemDescription.text = serviceExecutionServiceDateFormatter.format(service.date)
        } else {
            serviceItemView.serviceItemInfo.text = this.getString(R.string.service_service_plan_todo_interventions, serviceProgram.interventionList.size.toString())
            serviceItemView.serviceItemDescription.text = this.getString(R.string.service_service_plan_not_executed)
        }
        // A numeric title is treated as a distance in km, converted to the user's unit and
        // truncated by toInt. Otherwise the title comes from the string resource named by the
        // program id, falling back to the id itself.
        serviceItemView.serviceItemTitle.text = serviceProgram.title.toDoubleOrNull()?.let { distanceKm ->
            "${DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(distanceKm).toInt()} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
        } ?: XRResourcesUtils.getStringResourceByName(requireContext(), serviceProgram.id, serviceProgram.id)
        serviceItemView.root.setOnClickListener {
            // Passes the same vehicle the presenter was built with.
            mListener.onServiceClick(serviceProgram, presenter.vehicle)
        }
        viewBinding.serviceServicesContainer.addView(serviceItemView.root)
    }

    internal fun updateVehicleData(vehicleName: String) {
        viewBinding.serviceVehicleName.text = vehicleName
    }

    internal fun updateOperationsCount(count: Int) {
        viewBinding.serviceInterventionsCount.text = count.toString()
    }

    /*
     * Dealer
     */

    internal fun updateFavouriteDealer(dealerName: String, dealerAddress: String) {
        // Shows the dealer row and hides the add button; nothing in this file switches them back.
        viewBinding.serviceServicesFavouriteGarage.root.visibility = View.VISIBLE
        viewBinding.serviceServicesAddFavouriteGarage.visibility = View.GONE
        viewBinding.serviceServicesFavouriteGarage.serviceItemTitle.text = dealerName
        viewBinding.serviceServicesFavouriteGarage.serviceItemDescription.text = dealerAddress
    }

    /*
     * Next service
     */

    internal fun updateNextService(nextService: String?) {
        // A null value hides the whole box and its separator. A non-null value only sets the text,
        // so the box keeps its visibility from the layout.
        if (nextService != null) {
            viewBinding.serviceNextService.text = nextService
        } else {
            viewBinding.serviceNextServiceBox.visibility = View.GONE
            viewBinding.serviceBoxSeparator.visibility = View.GONE
        }
    }
}
