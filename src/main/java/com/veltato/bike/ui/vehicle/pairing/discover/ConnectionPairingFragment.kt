/*
 * Runs the screen that scans for a vehicle over Bluetooth LE and hands the chosen vehicle back to
 * the host. onCreate and onViewCreated read the VehicleModel, the container id and the close flag
 * from the arguments. onViewCreated also builds a ConnectionPairingPresenter and routes button
 * clicks to it. The presenter calls back into the internal methods to show the wait dialog, a
 * selection list, the success view or the issue dialog. Presenter events are registered in onStart
 * and removed in onStop, and discovery stops in onPause. The host Context must implement
 * OnFragmentInterface, which receives the model and serial.
 */
package com.veltato.bike.ui.vehicle.pairing.discover

import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.databinding.FragmentVehiclePairingDiscoverBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.vehicle.pairing.PairingActivity

class ConnectionPairingFragment : BaseViewBindingFragment<FragmentVehiclePairingDiscoverBinding>(
    FragmentVehiclePairingDiscoverBinding::inflate
) {

    /**
     * The host activity implements this and receives the vehicle, but only once both the model and
     * the serial are non-null.
     */
    interface OnFragmentInterface {

        fun onVehicleFound(vehicleModel: VehicleModel, serial: String)
    }

    /**
     * Wraps a ScanResult so that ArrayAdapter can list it in the selection dialog and still hand
     * the original ScanResult back on a click.
     */
    private class VehicleScanResult(val scanResult: ScanResult) {

        override fun toString(): String {
            // ArrayAdapter renders each row through toString, so the selection dialog shows the
            // device name, or its address when no name is advertised.
            return scanResult.device.name ?: scanResult.device.address
        }
    }

    private lateinit var presenter: ConnectionPairingPresenter
    private var listener: OnFragmentInterface? = null
    /**
     * Holds the id of the container this fragment was placed in, so the issue screen can replace
     * the same container. It stays 0 when there are no arguments.
     */
    private var containerId: Int = 0

    companion object {

        private const val KEY_MODEL = "MODEL"
        private const val ARG_VEHICLE_CONNECTION_FROM_SCREEN = "vehicleConnectionFromScreen"
        private const val ARG_SHOW_CLOSE = "arg_show_close"

        /**
         * The container id is later matched against R.id.mainContainer or R.id.container. Because
         * showCloseButton defaults to false, ivClose keeps its layout visibility unless the caller
         * asks for it.
         */
        @JvmStatic
        fun newInstance(vehicleModel: VehicleModel, container: Int, showCloseButton: Boolean = false) =
            ConnectionPairingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_MODEL, vehicleModel)
                    putInt(ARG_VEHICLE_CONNECTION_FROM_SCREEN, container)
                    putBoolean(ARG_SHOW_CLOSE, showCloseButton)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is null when no arguments were set, and the presenter receives it as nullable.
        val vehicleModel = arguments?.getParcelable<VehicleModel>(KEY_MODEL)

        // The presenter is lateinit and assigned here. onStart, onPause and the click handlers all
        // use it, so they depend on onViewCreated having run first.
        this.presenter = ConnectionPairingPresenter(this, vehicleModel)

        (activity as? PairingActivity)?.showToolbar(false)
        presenter.start()
        requestBluetoothPermission()


        viewBinding.vehiclePairingDiscoverNext.setOnClickListener {
            presenter.onForwardClick()
        }
        viewBinding.vehiclePairingDiscoverOpenBluetooth.setOnClickListener {
            presenter.onOpenBluetoothClick()
        }
        viewBinding.vehiclePairingDiscoverDiscover.setOnClickListener {
            // Discovery starts only when showMissingBluetoothPermissionDialog returns false.
            if (!showMissingBluetoothPermissionDialog(requireContext())) presenter.startDiscovery()
        }

        val ivClose = viewBinding.ivClose
        // Missing arguments count as false, so the close button stays hidden.
        val needShowCloseButton = arguments?.getBoolean(ARG_SHOW_CLOSE) ?: false
        if (needShowCloseButton) {
            viewBinding.ivClose.visibility = View.VISIBLE
        }
        // The listener is attached even while the button is hidden. A tap finishes the whole host
        // activity instead of popping this fragment.
        ivClose.setOnClickListener {
            activity?.finish()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast when the host cannot receive onVehicleFound, so later calls never reach a
        // missing listener.
        if (context is OnFragmentInterface) {

            listener = context

        } else {
            throw RuntimeException(
                "${context.toString()} must implement ${OnFragmentInterface::class.java.name}"
            )
        }
    }

    override fun onDetach() {

        super.onDetach()

        // Once cleared, goToVehicleSave does nothing after detach because of the safe call.
        listener = null
    }

    override fun onStart() {

        super.onStart()

        // onStart runs after onViewCreated, so the presenter is initialised here.
        presenter.registerEvents()
    }

    override fun onStop() {

        super.onStop()

        presenter.unregisterEvents()
    }

    override fun onResume() {

        super.onResume()

    }

    override fun onPause() {

        // Stops the scan before the fragment leaves the foreground, so discovery does not keep
        // running while it is paused.
        presenter.stopDiscovery()

        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Read here, before the view exists, so the dialog callback always sees the final
            // value.
            containerId = it.getInt(ARG_VEHICLE_CONNECTION_FROM_SCREEN)
        }
    }

    /**
     * Method to show dialog connect issue
     */
    internal fun showConnectIssueDialog() {

        showCustomDialog(DialogSettings().apply {

            type = DialogSettings.Type.WARNING

            title = getString(R.string.connect_vehicle_fail_title_alert)

            message = getString(R.string.connect_vehicle_fail_message_alert)

            negativeButtonLabel = getString(R.string.add_vehicle_tutorial_close_button)

            positiveButtonLabel = getString(R.string.connect_vehicle_fail_submit_title)

            // Replaces whichever container holds this fragment with ConnectionIssueFragment and
            // adds it to the back stack under its class name, so Back returns here. Any other
            // containerId, such as the default 0, makes this callback do nothing.
            positiveButtonCallback = {
                when (containerId) {

                    R.id.mainContainer -> {
                        val fragment = ConnectionIssueFragment.newInstance()
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.mainContainer, fragment, fragment.javaClass.name)
                            .addToBackStack(fragment.javaClass.name)
                            .commit()
                    }

                    R.id.container -> {
                        val fragment = ConnectionIssueFragment.newInstance()
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.container, fragment, fragment.javaClass.name)
                            .addToBackStack(fragment.javaClass.name)
                            .commit()
                    }
                }
            }
        })
    }

    /**
     * Method to show DBC not found message
     */
    internal fun showDBCNotFoundMessage() {
        // The text is a literal and not a string resource, so it is not translated.
        Toast.makeText(requireContext(), "Bike DBC is not found", Toast.LENGTH_SHORT).show()
    }

    /**
     * Method to setup views
     */
    internal fun setupViews(modelName: String) {
        viewBinding.vehiclePairingDiscoverModelValue.text = modelName
    }

    /**
     * Method to update view when discovery process has started
     */
    internal fun onDiscoveryStarted() {

        // The trailing lambda is handed to showWaitDialog, and when invoked it stops discovery
        // through the presenter.
        showWaitDialog(getString(R.string.vehicle_pairing_scan_for_devices)) {

            presenter.stopDiscovery()
        }
    }


    /**
     * Method to update view when discovered vehicle has found
     */
    internal fun onVehicleFound() {
        dismissWaitDialog()

        // Hides the discovery controls and shows the discovered-state group in their place.
        viewBinding.groupDiscover.visibility = View.GONE
        viewBinding.groupDiscovered.visibility = View.VISIBLE

        requireContext().showToast(getString(R.string.vehicle_pairing_discover_vehicle_found))
    }

    internal fun onVehicleListFound(vehicleList: List<ScanResult>) {

        dismissWaitDialog()

        // Each ScanResult is wrapped so the rows show the device name or address.
        showVehicleSelectionDialog(vehicleList.map { VehicleScanResult(it) })
    }

    /**
     * Method to update view when discovered vehicle has not found
     */
    internal fun onVehicleNotFound() {
        dismissWaitDialog()

        showConnectIssueDialog()
    }

    internal fun goToVehicleSave(model: VehicleModel?, vehicleSerial: String?) {

        // If either value is missing, the method returns silently and the host is never told.
        if (model == null || vehicleSerial == null) return

        listener?.onVehicleFound(model, vehicleSerial)
    }



    /**
     * Show dialog with vehicle list found
     */
    private fun showVehicleSelectionDialog(vehicleList: List<VehicleScanResult>) {

        val builder = MaterialAlertDialogBuilder(requireContext())

        builder.setTitle(getString(R.string.vehicle_pairing_vehicle_list_dialog_title))

        val itemAdapter = ArrayAdapter<VehicleScanResult>(
            requireContext(),
            R.layout.view_dialog_list_item
        )

        itemAdapter.addAll(vehicleList)

        // Cancel only closes the dialog and does not notify the presenter.
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }

        // which is the tapped row index. A null item leaves the dialog open, and otherwise the raw
        // ScanResult goes to the presenter.
        builder.setAdapter(itemAdapter) { dialog, which ->

            val item = itemAdapter.getItem(which)

            item?.let {
                dialog.dismiss()

                presenter.onVehicleSelected(it.scanResult)
            }
        }

        builder.show()
    }
}
