/*
 * Shows an editable form for one vehicle record, fills it from fragment arguments, and hands the
 * edited record back to the hosting activity. onCreate reads a vehicle, a model or a model name
 * from the arguments. onViewCreated then runs setupLayout, which fills the fields, hides the
 * service info where it does not apply, shows the saved photo or a placeholder and wires the
 * buttons. Saving copies the field text into the vehicle, converts mileage to metric, and calls
 * Listener.onSaveVehicle with any picked photo Uri. Photo picking goes through ImagePicker, which
 * receives the activity and permission results forwarded below.
 */
package com.veltato.bike.ui.vehicle.configuration

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.elnobex.utils.date.XRDatePicker
import com.elnobex.utils.image.XRImageUtils
import com.elnobex.utils.imagepicker.ImagePicker
import com.elnobex.utils.imagepicker.OnImagePickedListener
import com.elnobex.utils.resources.XRResourcesUtils
import com.elnobex.utils.view.lockEdit
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.databinding.FragmentVehicleDetailBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every view access goes through viewBinding, so the helpers below assume the view has been
 * created.
 */
class VehicleDetailFragment: BaseViewBindingFragment<FragmentVehicleDetailBinding>(FragmentVehicleDetailBinding::inflate) {
    // - Types
    interface Listener {
        /**
         * The vehicle arrives with its fields already copied from the form; vehiclePhotoUri stays
         * null unless a picture was chosen while this instance was shown.
         */
        fun onSaveVehicle(vehicle: Vehicle, vehiclePhotoUri: Uri?)
        /**
         * Only reached when the fragment holds a vehicle, so a form that has never been saved
         * cannot trigger it.
         */
        fun onDeleteVehicle(vehicle: Vehicle)
        /**
         * The vehicle is null when the fragment was opened with only a model name.
         */
        fun onGoToVehicleService(vehicle: Vehicle?)
    }

    /**
     * Stores the Uri before decoding starts, so a save made before the preview appears still
     * passes the picked photo on.
     */
    inner class PickerListener: OnImagePickedListener {
        override fun onImagePicked(imageUri: Uri) {
            mVehiclePhotoUri = imageUri

            // Runs on the main thread, and onPhotoPicked moves the decoding to
            // Dispatchers.Default, so the wait dialog stays up until the square bitmap is ready.
            MainScope().launch(Dispatchers.Main) {
                this@VehicleDetailFragment.showWaitDialog()

                val bitmap = onPhotoPicked(imageUri)
                // Undoes the 0.65 alpha that setupLayout applies to placeholder images.
                viewBinding.vehicleDetailPhoto.setAlpha(1.0f)
                viewBinding.vehicleDetailPhoto.setImageBitmap(bitmap)
                viewBinding.vehicleDetailPhotoPlaceholder.setVisibility(View.GONE)

                dismissWaitDialog()
            }
        }
    }

    // - Properties
    private var listener: Listener? = null
    /**
     * Starts null for a new entry; actionSaveVehicle stores the created instance here so that
     * later saves and delete act on the same object.
     */
    private var mVehicle: Vehicle? = null
    /**
     * Read from ARG_VEHICLE_MODEL, which neither newInstance below puts into the arguments.
     */
    private var mVehicleModel: VehicleModel? = null
    private var mVehicleModelName: String? = null
    /**
     * Last service time in epoch millis. It is seeded from the vehicle, replaced by the date
     * picker and written back only on save.
     */
    private var mLastService: Long? = null
    /**
     * Formats as day/month/four-digit year in the device locale; used both for the initial value
     * and for picked dates.
     */
    private val mLastServiceFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    private var mVehiclePhotoUri: Uri? = null
    /**
     * Kept in a field so that forwarded activity and permission results reach the same picker that
     * started the request.
     */
    private var mImagePicker: ImagePicker? = null

    // - Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement Listener, otherwise attaching fails immediately.
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement " + Listener::class.java.name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments can be absent, and then all three fields stay null and the form starts empty.
        arguments?.apply {
            mVehicle = getSerializable(ARG_VEHICLE) as? Vehicle
            mVehicleModel = getParcelable(ARG_VEHICLE_MODEL)
            mVehicleModelName = getString(ARG_VEHICLE_MODEL_NAME)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout()
    }

    // - Helpers
    private fun setupLayout() {
        // Check layout depending on Associated Vehicle
        if (mVehicle?.modelId == null) {
            // The service box only applies to vehicles that carry a model id.
            viewBinding.vehicleDetailServiceBoxLayout.visibility = View.GONE
        }

        // The km-to-next-service row is shown only when the vehicle's model reads total mileage
        // from the odometer; a null model also hides it.
        if (DataManager.getVehicleModel(mVehicle)?.totalMileageFromOdometer != true) {
            viewBinding.vehicleDetailKmToNextService.visibility = View.GONE
            viewBinding.vehicleDetailKmToNextServiceLabel.visibility = View.GONE
            viewBinding.vehicleDetailBoxSeparator.visibility = View.GONE
        }

        // Seeds mLastService so a save without touching the picker keeps the stored date.
        mVehicle?.also {
            // Manage last service date
            it.lastServiceDate?.let { serviceTimestamp ->
                mLastService = serviceTimestamp
            }
            it.model?.let { name ->
                viewBinding.vehicleDetailVehicleModelName.text = name
            }
        }

        // These blocks run in order, so the header name set from the vehicle is overwritten by
        // mVehicleModel and then by mVehicleModelName when those are present.
        mVehicleModel?.also {
            viewBinding.vehicleDetailVehicleModelName.text = it.modelName

            // Model and Engine
            viewBinding.vehicleDetailFieldModel.textFieldValue.setText(it.modelName, TextView.BufferType.EDITABLE)
            // Model and engine that come from arguments are shown read-only.
            viewBinding.vehicleDetailFieldModel.textFieldValue.lockEdit()
            viewBinding.vehicleDetailFieldEngine.textFieldValue.setText(it.engineSize, TextView.BufferType.EDITABLE)
            viewBinding.vehicleDetailFieldEngine.textFieldValue.lockEdit()
            viewBinding.vehicleDetailServiceBoxLayout.visibility = View.GONE
        }

        mVehicleModelName?.also {
            viewBinding.vehicleDetailVehicleModelName.text = it

            // Model
            viewBinding.vehicleDetailFieldModel.textFieldValue.setText(it, TextView.BufferType.EDITABLE)
            viewBinding.vehicleDetailFieldModel.textFieldValue.lockEdit()
            viewBinding.vehicleDetailServiceBoxLayout.visibility = View.GONE
        }

        viewBinding.vehicleDetailFieldName.apply {
            textFieldLabel.text = getString(R.string.vehicle_detail_name_label)
            textFieldLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_form_model, 0, 0, 0)
            textFieldValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            textFieldValue.filters = arrayOf(InputFilter.LengthFilter(50))
            textFieldValue.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // If text somehow exceeds 50 characters, for example 55, it is replaced by its
                    // first 50; the setText call fires this watcher again, but at length 50 it
                    // stops there.
                    if (editable.toString().length > 50) {
                        this@apply.textFieldValue
                                .setText(editable.toString().substring(0, 50),
                                        TextView.BufferType.EDITABLE)
                    }
                }
            })
            // Set value
            mVehicle?.name?.also { value ->
                textFieldValue.setText(value, TextView.BufferType.EDITABLE)
            }
        }
        viewBinding.vehicleDetailFieldModel.apply {
            textFieldLabel.text = getString(R.string.vehicle_detail_model_label)
            textFieldLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_form_model, 0, 0, 0)
            textFieldValue.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS
            // Set value
            mVehicle?.also { vehicle ->
                textFieldValue.isEnabled = !vehicle.isBTPaired
                textFieldValue.setText(vehicle.model, TextView.BufferType.EDITABLE)
            }
        }
        viewBinding.vehicleDetailFieldEngine.apply {
            // Paired vehicles show the associated model's engine unit, or nothing if it has none;
            // all others get the fixed "cc/kW" label.
            val engineSizeUnit = when (mVehicle?.isBTPaired) {
                true -> DataManager.getAssociatedVehicleModel()?.engineSizeUnit ?: ""
                else -> "cc/kW"
            }
            textFieldLabel.text = "${getString(R.string.vehicle_detail_engine_label)} ($engineSizeUnit)"
            textFieldLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_form_engine, 0, 0, 0)
            textFieldValue.inputType = InputType.TYPE_CLASS_NUMBER
            // Set value
            mVehicle?.engine?.also { value ->
                textFieldValue.setText(value, TextView.BufferType.EDITABLE)
            }
        }

        viewBinding.vehicleDetailFieldYear.apply {
            textFieldLabel.text = getString(R.string.vehicle_detail_year_label)
            textFieldLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_form_calendar, 0, 0,0)
            textFieldValue.inputType = InputType.TYPE_CLASS_NUMBER
            // Set value
            mVehicle?.modelYear?.also { value ->
                textFieldValue.setText(value, TextView.BufferType.EDITABLE)
            }
        }

        viewBinding.vehicleDetailFieldVin.apply {
            textFieldLabel.text = getString(R.string.vehicle_detail_vin_label)
            textFieldLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_form_frame, 0, 0, 0)
            textFieldValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            mVehicle?.vin?.also { value ->
                textFieldValue.setText(value, TextView.BufferType.EDITABLE)
            }
        }

        viewBinding.vehicleDetailFieldTotalMileage.apply {
            textFieldLabel.text = getString(R.string.vehicle_detail_total_mileage_label)
            textFieldLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_form_mileage, 0, 0,0)
            textFieldValue.inputType = InputType.TYPE_CLASS_NUMBER
            // Set value
            mVehicle?.also { vehicle ->
                // - Disable for totalMileage if associated vehicle supports odometerReading
                textFieldValue.isEnabled = !vehicle.isBTPaired || (DataManager.getAssociatedVehicleModel()?.totalMileageFromOdometer != true)

                vehicle.totalMileage?.also { value ->
                    val distanceInCurrentUnit = DataManager.getVehicleDataManager().distanceFromMetricToCurrentUnit(value)
                    textFieldValue.setText(distanceInCurrentUnit.roundToInt().toString(), TextView.BufferType.EDITABLE)
                }
            }
        }

        viewBinding.vehicleDetailFieldLastServiceCheckDate.apply {
            textFieldLabel.text = getString(R.string.vehicle_detail_last_service_label)
            textFieldLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_last_service, 0, 0, 0)
            // Set value
            mVehicle?.lastServiceDate?.also {value ->
                mLastServiceFormatter.format(Date(value))?.also { textFieldValue.setText(it, TextView.BufferType.EDITABLE) }
            }
            // The field cannot be typed into, so a date only changes through the picker opened on
            // click.
            textFieldValue.lockEdit()
            textFieldValue.setOnClickListener { showLastServiceDatePicker() }
        }

        viewBinding.vehicleDetailSaveButton.setOnClickListener { actionSaveVehicle() }
        viewBinding.vehicleDetailDeleteButton.setOnClickListener { actionDeleteVehicle() }
        viewBinding.vehicleDetailPhoto.setOnClickListener { actionUpdateVehiclePhoto() }
        viewBinding.vehicleDetailPhotoUpdateButton.setOnClickListener { actionUpdateVehiclePhoto() }

        // Vehicle Photo
        DataManager.getVehiclePhotoFile(mVehicle)?.also {
            // Centre-crops the saved photo to a square on its shorter side, so a 400x300 image
            // becomes 300x300.
            val bitmap = BitmapFactory.decodeFile(it.absolutePath)
            val dim = bitmap.width.coerceAtMost(bitmap.height)
            val squareBitmap = ThumbnailUtils.extractThumbnail(bitmap, dim, dim)

            viewBinding.vehicleDetailPhoto.setImageBitmap(squareBitmap)
            viewBinding.vehicleDetailPhotoPlaceholder.visibility = View.GONE

        } ?: run {
            // Looks up a drawable named "ph_" plus the model id ("ph_null" when there is no
            // vehicle); a missing or zero id falls back to ph_vehicle.
            val phPhotoId = (XRResourcesUtils.getDrawableResourceIdFromName(requireContext(), "ph_${mVehicle?.modelId}") ?: 0).let {
                if (it == 0) {
                    null
                } else {
                    it
                }
            } ?: R.drawable.ph_vehicle
            viewBinding.vehicleDetailPhoto.setImageResource(phPhotoId)
            viewBinding.vehicleDetailPhoto.alpha = 0.65f
            viewBinding.vehicleDetailPhotoPlaceholder.visibility = View.VISIBLE
        }
        viewBinding.vehicleDetailGoToService.setOnClickListener {
            listener?.onGoToVehicleService(mVehicle)
        }

        // Fix Next Service info with last saved km
        mVehicle?.also {
            // - Replace default value if matching associated vehicle
            if (it.serial == DataManager.getAssociatedVehicle()?.serial) {
                // Convert kilometers to next service to current distance unit
                val kilometersToNextService = DataManager.getVehicleDataManager().getKilometersToNextService(it, DataManager.getAssociatedVehicleModel()!!)?.let { km: Double ->
                    DataManager.getVehicleDataManager().distanceFromMetricToCurrentUnit(km).toInt()
                }
                viewBinding.vehicleDetailKmToNextService.text = "${kilometersToNextService?.toString() ?: "--"} ${DataManager.getVehicleDataManager().distanceUnit.symbol}"
            }
        }
    }

    private fun showLastServiceDatePicker() {
        // The picked value's time is stored as epoch millis and displayed with the same formatter;
        // the max date of one second before now keeps future days unselectable.
        XRDatePicker.openDatePicker(requireContext(), onDateAvailable = {
            mLastService = it.time.time
            viewBinding.vehicleDetailFieldLastServiceCheckDate.textFieldValue
                    .setText(mLastServiceFormatter.format(it.time), TextView.BufferType.EDITABLE)
        }, maxDate = System.currentTimeMillis() - 1000) // - Can't select future dates
    }

    override fun onDetach() {
        super.onDetach()

        // Once the listener is cleared, button callbacks that arrive after detach do nothing.
        listener = null
    }

    // - Actions
    private fun actionSaveVehicle() {
        // A new vehicle gets the current time in millis as its id and the current user's id as
        // owner, or an empty string when no user is known.
        val vehicle = mVehicle ?: Vehicle(System.currentTimeMillis().toString(), DataManager.getCurrentUser()?.id ?: "")
        vehicle.name = viewBinding.vehicleDetailFieldName.textFieldValue.text.toString()
        // Paired vehicles keep their existing model name.
        if (vehicle.isBTPaired != true) {
            vehicle.model = viewBinding.vehicleDetailFieldModel.textFieldValue.text.toString()
        }

        // Engine, year and VIN are stored as raw text, empty strings included.
        vehicle.engine = viewBinding.vehicleDetailFieldEngine.textFieldValue.text.toString()
        vehicle.modelYear = viewBinding.vehicleDetailFieldYear.textFieldValue.text.toString()
        vehicle.vin = viewBinding.vehicleDetailFieldVin.textFieldValue.text.toString()

        // - Ignore edit of totalMileage if associated vehicle supports odometerReading
        val ignoreTotalMileage = vehicle.isBTPaired && DataManager.getAssociatedVehicleModel()?.totalMileageFromOdometer == true

        if (!ignoreTotalMileage) {
            // Empty or non-numeric input leaves the previous mileage untouched; a number typed in
            // imperial units is converted with fromImperialToMetric before it is stored.
            viewBinding.vehicleDetailFieldTotalMileage.textFieldValue.text.toString().toDoubleOrNull()?.let {
                // - Convert value to metric before saving
                vehicle.totalMileage = when (DataManager.getVehicleDataManager().distanceUnit) {
                    DistanceUnit.METRIC -> it
                    else -> DistanceUnit.fromImperialToMetric(it)
                }
            }
        }

        // When no date was ever set, the vehicle's existing lastServiceDate is left as it is.
        mLastService?.apply {
            vehicle.lastServiceDate = this
        }

        // Keeps the saved instance so repeated saves update the same object and delete becomes
        // possible.
        mVehicle = vehicle
        listener?.onSaveVehicle(vehicle, mVehiclePhotoUri)
    }

    private fun actionDeleteVehicle() {
        mVehicle?.apply {
            listener?.onDeleteVehicle(mVehicle!!)
        }
    }

    private fun actionUpdateVehiclePhoto() {
        // A fresh picker is made on every tap; PickerListener receives the chosen Uri.
        mImagePicker = ImagePicker(this, PickerListener())
        mImagePicker?.choosePicture(true)
    }

    /**
     * Decodes the image on Dispatchers.Default, sampled to the photo view's current size, then
     * centre-crops it to a square on its shorter side.
     */
    suspend fun onPhotoPicked(imageUri: Uri): Bitmap {
        // - Background thread
        return withContext(MainScope().coroutineContext + Dispatchers.Default) {
            XRImageUtils.createBitmapFromUri(
                    requireContext(),
                    imageUri,
                    viewBinding.vehicleDetailPhoto.width,
                    viewBinding.vehicleDetailPhoto.height
            ).let { sampledBitmap ->
                val dim = sampledBitmap.width.coerceAtMost(sampledBitmap.height)
                ThumbnailUtils.extractThumbnail(sampledBitmap, dim, dim)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to the picker that started the request; nothing happens if no picker
        // was created yet.
        mImagePicker?.handleActivityResult(resultCode, requestCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Permission results go only to the current picker, if one exists.
        mImagePicker?.handlePermission(requestCode, grantResults)
    }

    companion object {
        /**
         * Argument keys shared by newInstance and onCreate.
         */
        private const val ARG_VEHICLE = "vehicle"
        private const val ARG_VEHICLE_MODEL = "vehicleModel"
        private const val ARG_VEHICLE_MODEL_NAME = "vehicleModelName"

        /**
         * Opens the form prefilled from an existing vehicle.
         */
        @JvmStatic
        fun newInstance(vehicle: Vehicle) =
                VehicleDetailFragment().apply {
                    val args = Bundle()
                    args.putSerializable(ARG_VEHICLE, vehicle)
                    arguments = args
                }

        /**
         * Opens an empty form whose model field is fixed to the given name and locked.
         */
        @JvmStatic
        fun newInstance(vehicleName: String) =
                VehicleDetailFragment().apply {
                    val args = Bundle()
                    args.putString(ARG_VEHICLE_MODEL_NAME, vehicleName)
                    arguments = args
                }
    }
}
