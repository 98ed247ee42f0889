/*
 * Camera screen that shows a live preview, takes pictures, toggles facing and flash, and imports a
 * gallery image through the system photo picker. A shot travels from capturePhotoListener to a
 * bitmap, then to JPEG bytes, then to presenter.onPhotoTaken. A gallery pick goes from the picker
 * to presenter.onPhotoSelected, then to openCrop, which starts UCrop for a result; that result
 * comes back in onActivityResult and goes to presenter.onPhotoCropped. The presenter answers
 * through openEditor, showSaveError and openCrop. The presenter is created in bindView, so these
 * callbacks rely on bindView having run first.
 */
package com.veltato.bike.ui.community.photo.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.veltato.bike.R
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.data.permissions.PermissionType
import com.veltato.bike.databinding.FragmentCommunityCameraBinding
import com.veltato.bike.ui.community.MainInterface
import com.yalantis.ucrop.UCrop

import dagger.hilt.android.AndroidEntryPoint

import java.io.ByteArrayOutputStream

import javax.inject.Inject

import timber.log.Timber

@AndroidEntryPoint
class CameraFragment : Hilt_CameraFragment<FragmentCommunityCameraBinding>(FragmentCommunityCameraBinding::inflate) {
    @Inject
    lateinit var appPermissionManager: AppPermissionManager

    //region properties

    private lateinit var presenter: CameraPresenter

    /**
     * Flash starts on and the camera starts facing back; the toggle buttons show checked when
     * flash is off or the front camera is active.
     */
    private var flashMode: Flash = Flash.ON
    private var cameraMode: Facing = Facing.BACK

    /**
     * Activity result launchers must be registered before the fragment is created, which these
     * property initializers do.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // TODO: HANDLE onUserAccept and onUserRefusal to use photo
        }

    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // Callback is invoked after the user selects a media item or closes the
            // photo viewer
            if (uri != null) {
                presenter.onPhotoSelected(uri)
            }
        }

    //endregion

    //region base methods

    override fun bindView() {
        super.bindView()
        // A new presenter is built for each view, and its constructor resolves the temp file
        // through requireContext, so this must run while the fragment is attached.
        presenter = CameraPresenter(this)

        // Tying the camera to the view lifecycle opens and closes it together with the view.
        viewBinding.camera.setLifecycleOwner(viewLifecycleOwner)

        // takePicture returns nothing; the image arrives later in capturePhotoListener, which is
        // only registered between onResume and onStop.
        viewBinding.cameraTakePhoto.setOnClickListener { viewBinding.camera.takePicture() }
        viewBinding.cameraTypeButton.setOnClickListener { onChangeOrientationClick() }
        viewBinding.cameraFlashButton.setOnClickListener { onFlashClick() }
        viewBinding.cameraImportFromGallery.setOnClickListener { onGalleryClick() }
    }

    override fun onStart() {
        super.onStart()
        checkCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        // Restores the toggle states after the view is recreated, since the mode fields outlive
        // the view.
        viewBinding.cameraTypeButton.isChecked = cameraMode == Facing.FRONT
        viewBinding.cameraFlashButton.isChecked = flashMode == Flash.OFF

        // Removing before adding keeps repeated onResume calls from registering the listener twice
        // and delivering each picture twice.
        viewBinding.camera.removeCameraListener(capturePhotoListener)
        viewBinding.camera.addCameraListener(capturePhotoListener)
    }

    private fun checkCameraPermission() {
        appPermissionManager.requestPermission(requireActivity(), requestPermissionLauncher, PermissionType.CAMERA) {}
    }

    override fun onStop() {
        // Removing the listener here means no picture callback reaches the presenter while the
        // screen is not visible.
        viewBinding.camera.removeCameraListener(capturePhotoListener)
        super.onStop()
    }

    //endregion

    //region listeners

    private val capturePhotoListener = object : CameraListener() {
        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            // toBitmap calls back later with the decoded image; a null bitmap is dropped and
            // nothing is shown.
            result.toBitmap { bitmap ->
                if (bitmap != null) {
                    val outputStream = ByteArrayOutputStream()
                    // Quality 100 keeps the most detail, because the presenter scales and
                    // recompresses the image at 90 anyway.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    presenter.onPhotoTaken(outputStream.toByteArray())
                }
            }
        }
    }

    private fun onChangeOrientationClick() {
        cameraMode = if (cameraMode == Facing.BACK) Facing.FRONT else Facing.BACK
        viewBinding.camera.facing = cameraMode
    }

    private fun onFlashClick() {
        flashMode = if (flashMode == Flash.OFF) Flash.ON else Flash.OFF
        viewBinding.camera.flash = flashMode
    }

    private fun onGalleryClick() {
        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    //endregion

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UCrop started with this fragment sends its result here under REQUEST_CROP; the cropped
        // image is already at the destination Uri given to openCrop, so the presenter only needs a
        // success flag.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            UCrop.getOutput(data!!)
            presenter.onPhotoCropped(false)
        } else if (resultCode == UCrop.RESULT_ERROR) {
            val cropError = UCrop.getError(data!!)
            Timber.d("$cropError")
            presenter.onPhotoCropped(true)
        }
    }

    //region useful methods

    internal fun openEditor() {
        (activity as MainInterface).openPhotoEditor()
    }

    internal fun showSaveError() {
        Toast.makeText(
            requireContext(),
            getString(R.string.fun_photo_sticker_save_error),
            Toast.LENGTH_LONG).show()
    }

    /**
     * The crop is locked to a 1:1 ratio with hidden bottom controls and capped at 1500 by 1500,
     * and it is saved as JPEG at quality 90.
     */
    internal fun openCrop(from: Uri, to: Uri) {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(90)
        options.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.appColorPrimary))
        options.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.appColorPrimary))

        UCrop.of(from, to)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(1500, 1500)
            .withOptions(options)
            .start(requireContext(), this)
    }

    //endregion

    //region static members

    companion object {
        @JvmStatic
        fun newInstance(): CameraFragment = CameraFragment()
    }

    //endregion

}
