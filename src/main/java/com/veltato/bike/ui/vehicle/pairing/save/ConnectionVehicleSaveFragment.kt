/*
 * Collects user details for a just-paired vehicle and passes them to a presenter to be saved. The
 * factory puts the model and serial into the arguments, onCreate reads them into fields, and
 * onViewCreated builds the presenter from those fields, so onCreate must run first. Taps on the
 * photo, service-date field and save button go to an image picker, a date picker and the
 * presenter. The presenter calls back into setupViews and onVehicleSaved, and the fragment
 * forwards activity and permission results to the current picker.
 */
package com.veltato.bike.ui.vehicle.pairing.save

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.elnobex.utils.date.XRDatePicker
import com.elnobex.utils.imagepicker.ImagePicker
import com.elnobex.utils.imagepicker.OnImagePickedListener
import com.elnobex.utils.view.lockEdit
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.vehicle.IVehicleModel
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.databinding.FragmentVehiclePairingSaveBinding
import com.veltato.bike.ui.commons.WebViewActivity
import com.veltato.bike.ui.sos.tutorial.SosTutorialActivity
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ConnectionVehicleSaveFragment :
        Hilt_ConnectionVehicleSaveFragment<FragmentVehiclePairingSaveBinding>(FragmentVehiclePairingSaveBinding::inflate) {

    companion object {

        //-------------//
        // CONST
        //-------------//

        private const val KEY_MODEL = "MODEL"
        /**
         * Argument keys shared by newInstance, which writes them, and onCreate, which reads them
         * back.
         */
        private const val KEY_SERIAL = "SERIAL"

        //-------------//
        // FACTORY
        //-------------//

        /**
         * Create an instance
         *
         * @param  model              the vehicle model
         * @param  pmp2Serial         the serial
         * @return                    the new instance
         */
        @JvmStatic
        fun newInstance(model: VehicleModel, pmp2Serial: String): ConnectionVehicleSaveFragment {
            // The model travels as a Parcelable and the serial as a String, which is why onCreate
            // reads them with getParcelable and getString.
            return ConnectionVehicleSaveFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(KEY_MODEL, model)
                    putString(KEY_SERIAL, pmp2Serial)
                }
            }
        }
    }

    //-------------//
    // ATTRIBUTES
    //-------------//

    private lateinit var mVehicleModel: VehicleModel
    private lateinit var mSerial: String
    /**
     * Null until the first photo tap; each tap replaces it, so only the latest picker receives
     * forwarded results.
     */
    private var mImagePicker: ImagePicker? = null
    /**
     * Epoch milliseconds of the chosen service date, or null if none was picked; it is passed to
     * saveVehicle as it stands.
     */
    private var mLastServiceDate: Long? = null
    /**
     * Uses the device default locale, so the shown date follows day/month/year order with
     * localized digits.
     */
    private val mLastServiceDateFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    @Inject
    lateinit var appPermissionManager: AppPermissionManager
    /**
     * Not injected; it is set in onViewCreated, so any use before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ConnectionVehicleSavePresenter

    //-------------//
    // LIFECYCLE
    //-------------//

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments are missing, this block is skipped and both lateinit fields stay unset,
        // so onViewCreated then fails when it reads them.
        arguments?.also { arguments ->
            val model = arguments.getParcelable<Parcelable>(KEY_MODEL) as? VehicleModel
                    ?: throw IllegalArgumentException("model cannot be null")
            mVehicleModel = model
            mSerial = arguments.getString(KEY_SERIAL)
                    ?: throw IllegalArgumentException("serial cannot be null")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new presenter is built each time the view is created, using the fields that onCreate
        // filled in.
        presenter = ConnectionVehicleSavePresenter(this, mVehicleModel, mSerial)
        presenter.start()

        // Configure the views
        viewBinding.vehiclePairingSaveEngineSizeFieldLayout.hint = "${viewBinding.vehiclePairingSaveEngineSizeFieldLayout.hint} (${mVehicleModel.engineSizeUnit})"
        viewBinding.vehiclePairingSaveVehicleNameField.setText(mVehicleModel.modelName, TextView.BufferType.EDITABLE)
        viewBinding.vehiclePairingSaveEngineSizeField.setText(mVehicleModel.engineSize, TextView.BufferType.EDITABLE)
        viewBinding.vehiclePairingSaveLastServiceCheckField.lockEdit()
        viewBinding.vehiclePairingSaveLastServiceCheckField.setOnClickListener { showLastServiceCheckDatePicker() }
        viewBinding.vehiclePairingSaveButtonSave.setOnClickListener { onSaveClick() }
        viewBinding.vehiclePairingSaveVehicleImage.setOnClickListener { addPhoto() }

        // The terms switch is shown only when the model has a navigator and the user is not
        // Chinese. In that case, saving needs the user's consent.
        if (mVehicleModel.hasNavigator && !DataManager.isChineseUser()) {
            // Navigator terms
            viewBinding.vehiclePairingSaveNavigatorTermsSwitch.formSwitchLabel.setText(getString(R.string.vehicle_pairing_save_navigator_terms))
            // Turning the switch off disables saving again, so the button's state always matches
            // the switch.
            viewBinding.vehiclePairingSaveNavigatorTermsSwitch.formSwitchSwitch.setOnCheckedChangeListener { _, isChecked -> viewBinding.vehiclePairingSaveButtonSave.setEnabled(isChecked) }
            viewBinding.vehiclePairingSaveNavigatorTermsSwitch.formSwitchLabel.setOnClickListener { WebViewActivity.start(requireContext(), getString(R.string.url_navigator_terms)) }
            // The button starts disabled because the switch has not been checked yet.
            viewBinding.vehiclePairingSaveButtonSave.setEnabled(false)
        } else {
            // Hide navigator terms if the vehicle has no navigator or the user is Chinese
            viewBinding.vehiclePairingSaveNavigatorTermsSwitch.root.visibility = View.GONE
        }
    }

    private fun addPhoto() {
        // If the fragment is not attached to an activity, the tap does nothing.
        val activity = activity ?: return
        // The fragment is passed in as well as the activity, and results reach the picker only
        // through the two overrides below.
        val imagePicker = ImagePicker(activity, this, PickerListener())
        imagePicker.choosePicture(true)
        mImagePicker = imagePicker
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // our image picker will get an activity callback
        mImagePicker?.handleActivityResult(resultCode, requestCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the picker can carry on with its flow after the user answers a permission
        // prompt.
        mImagePicker?.handlePermission(requestCode, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //-------------//
    // ACTIONS
    //-------------//

    inner class PickerListener : OnImagePickedListener {

        override fun onImagePicked(imageUri: Uri) {

            // The wait dialog stays up while the presenter turns the picked URI into a bitmap, and
            // is closed after the image view is updated.
            MainScope().launch(Dispatchers.Main) {
                showWaitDialog()
                val bitmap = presenter.onPhotoPicked(imageUri)
                viewBinding.vehiclePairingSaveVehicleImage.setImageBitmap(bitmap)
                dismissWaitDialog()
            }
        }
    }

    /**
     * The fields are read as raw text with no checks here, so an empty field reaches the presenter
     * as an empty string.
     */
    private fun onSaveClick() {
        val vehicleName = viewBinding.vehiclePairingSaveVehicleNameField.text.toString()
        val engineSize = viewBinding.vehiclePairingSaveEngineSizeField.text.toString()
        val year = viewBinding.vehiclePairingSaveYearField.text.toString()
        val vin = viewBinding.vehiclePairingSaveVinField.text.toString()

        presenter.saveVehicle(
                vehicleName,
                engineSize,
                year,
                vin,
                mLastServiceDate
        )
    }

    private fun showLastServiceCheckDatePicker() {
        // The third argument is the current time minus 1000 ms, so it is one second before the
        // picker opens.
        XRDatePicker.openDatePicker(requireContext(),
                { newCal ->
                    val newDate = newCal.time

                    // The field and the displayed text are updated together, so the value that is
                    // saved always matches what the user sees.
                    mLastServiceDate = newDate.time
                    viewBinding.vehiclePairingSaveLastServiceCheckField.setText(mLastServiceDateFormatter.format(mLastServiceDate), TextView.BufferType.EDITABLE)
                },
                null,
                System.currentTimeMillis() - 1000 * 1L
        )
    }

    //-------------//
    // PUBLIC
    //-------------//

    /**
     * Populate the views from the vehicle
     */
    internal fun setupViews(vehicle: Vehicle) {
        viewBinding.vehiclePairingSaveModelValue.text = vehicle.model
    }

    /**
     * To be called after the vehicle that is pairing has been saved
     */
    internal fun onVehicleSaved() {
        // The SOS tutorial is shown at most once, and only for models with fall detection; the
        // flag is set before it starts. In every other case, the permission request is deferred
        // until after registration.
        if (!PersistentPreferences.getSosTutorialScreenShown()) {
            if (mVehicleModel.fallDetection == true) {
                PersistentPreferences.setSosTutorialScreenShown(true)
                SosTutorialActivity.start(requireContext())
            } else {
                appPermissionManager.needRequestPermissionAfterBikeRegister = true
            }
        } else {
            appPermissionManager.needRequestPermissionAfterBikeRegister = true
        }
        // This preference is reset after each successful save, whichever branch above was taken.
        PersistentPreferences.lockUnlockWidgetDismiss = false
        // The host activity is finished first, and the connection service is started only for PMP3
        // dashboards.
        activity?.finish()
        if (mVehicleModel.dashboardModel == IVehicleModel.DashboardModel.PMP3) {
            DataManager.startConnectionService(null)
        }
    }
}
