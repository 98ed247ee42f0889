/*
 * Hosts the photo flow in one container and swaps the camera, editor and viewer fragments in it.
 * It implements MainInterface, so fragments navigate by casting their activity and calling it. The
 * camera is the first screen. The editor and viewer are pushed on the back stack, so pressing back
 * returns to the camera.
 */
package com.veltato.bike.ui.community.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.veltato.bike.R
import com.veltato.bike.databinding.ActivityPhotoBinding
import com.veltato.bike.ui.community.MainInterface
import com.veltato.bike.ui.community.photo.camera.CameraFragment
import com.veltato.bike.ui.community.photo.editor.PhotoEditorFragment
import com.veltato.bike.ui.community.photo.viewer.PhotoViewerFragment
import com.veltato.bike.utils.extension.replaceFragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PhotoActivity : Hilt_PhotoActivity<ActivityPhotoBinding>(ActivityPhotoBinding::inflate), MainInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        // After recreation the fragment manager restores the existing fragment, so adding the
        // camera again would stack a second one.
        if (savedInstanceState == null) {
            replaceFragment(R.id.mainContainer, CameraFragment.newInstance())
        }
    }

    override fun openCamera() {
    }

    override fun openPhotoEditor() {
        // addToBackStack lets back return to the camera instead of closing the activity.
        replaceFragment(R.id.mainContainer, PhotoEditorFragment.newInstance(), addToBackStack = true)
    }

    override fun openImageViewer() {
        replaceFragment(R.id.mainContainer, PhotoViewerFragment.newInstance(), addToBackStack = true)
    }

    override fun close() {
        finish()
    }

    //region static members

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Carries no extras, so each launch starts again from the camera screen.
            context.startActivity(Intent(context, PhotoActivity::class.java))
        }
    }

    //endregion
}
