/*
 * Shows the edited photo and lets the user save it either to app storage or to the shared gallery.
 * The presenter is built in onCreate and started in onViewCreated, where it hands the temporary
 * edited file back through showImage. The two save buttons delegate to the presenter, which calls
 * back into the internal show and close methods with the result. Saving to the gallery first
 * checks a runtime permission; when the permission is missing, the request is fired and
 * onRequestPermissionsResult resumes the save once it is granted.
 */
package com.veltato.bike.ui.community.photo.viewer

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elnobex.utils.intent.IntentUtils
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentCommunityImageViewerBinding
import com.veltato.bike.ui.community.MainInterface
import com.veltato.bike.utils.ImageUtils
import java.io.File

class PhotoViewerFragment : BaseViewBindingFragment<FragmentCommunityImageViewerBinding>(
    FragmentCommunityImageViewerBinding::inflate
) {

    private lateinit var presenter: PhotoViewerPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter calls requireContext in its constructor, so it must be created once the
        // fragment is attached, which holds in onCreate and before onViewCreated uses it.
        presenter = PhotoViewerPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loads the edited temp file into the image view before any save button can be tapped.
        presenter.start()

        viewBinding.imageViewerSave.setOnClickListener { onSave() }

        viewBinding.imageViewerSaveToGallery.setOnClickListener {
            onSaveToGallery()
        }
    }

    private fun onSave() {
            presenter.onSave()

    }

    private fun onSaveToGallery() {
        // When the permission is missing, permissionIsGranted has already sent the request, so
        // returning here leaves the save to onRequestPermissionsResult.
        if(!permissionIsGranted())
            return
        presenter.onSaveToGallery()
    }


    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this fragment's request code is handled; an empty grantResults array, as when the
        // dialog is dismissed, counts as a denial.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.onSaveToGallery()
            } else {
                showPermissionNotGranted()
            }
            return
        }
    }

    internal fun showImage(edited: File) {
        // A new current-time string is passed on every call, so each display gets a different
        // third argument.
        ImageUtils.setImageFromFile(viewBinding.imageViewerImage, edited, System.currentTimeMillis().toString())
    }

    internal fun sharePhoto(imageFile: File) {
        IntentUtils.sharePhoto(requireContext(), "it.veltato.vespasport", imageFile)
    }

    /**
     * The host activity must implement MainInterface, or this cast throws ClassCastException.
     */
    internal fun close() {
        (this@PhotoViewerFragment.activity as MainInterface).close()
    }

    internal fun showSaveSuccess() {
        Toast.makeText(activity, getString(R.string.fun_photo_viewer_save_success), Toast.LENGTH_SHORT).show()
    }

    internal fun showImageSaveError() {
        Toast.makeText(activity, getString(R.string.fun_photo_viewer_save_error), Toast.LENGTH_LONG).show()
    }

    private fun permissionIsGranted(): Boolean {
        val permission: String
        // Android 13 and later check READ_MEDIA_IMAGES; older versions check
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        // A false result means a request is now pending, and the caller must stop.
        return if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(permission), REQUEST_PERMISSION)
            false
        } else {
            true
        }
    }

    private fun showPermissionNotGranted() {
        Toast.makeText(activity, "Permission is not granted", Toast.LENGTH_LONG).show()
    }

    companion object {

        /**
         * Matches the result callback to the request made in permissionIsGranted.
         */
        private const val REQUEST_PERMISSION = 847

        @JvmStatic
        fun newInstance() = PhotoViewerFragment()
    }
}
