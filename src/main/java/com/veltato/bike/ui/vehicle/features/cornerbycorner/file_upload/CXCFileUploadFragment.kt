/*
 * Shows a spinner while the PMP4 manager fetches and converts the chosen telemetry files, then
 * lets the user share or save each result. It reports the outcome to the parent as a fragment
 * result under POPBACK_FILE_UPLOAD and then pops itself. bindView starts the retrieval, whose
 * callbacks drive isUploading. On success, one BackupOptionDialog is queued per returned path, and
 * the option chosen fires one of the two activity-result launchers. Failure and cancel each send
 * their own bundle. Full-screen mode is switched off in bindView and restored in onDestroyView.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.file_upload

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.veltato.bike.R
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.TelemetryFile
import com.veltato.bike.databinding.FragmentCxcFileUploadProcessBinding
import com.veltato.bike.ui.settings.backup.backup.BackupOptionDialog
import com.veltato.bike.ui.settings.backup.backup.contracts.SaveDataFile
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerActivity
import com.veltato.bike.utils.extension.getAvailableBytes
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import java.io.File

@AndroidEntryPoint
class CXCFileUploadFragment : Hilt_CXCFileUploadFragment<FragmentCxcFileUploadProcessBinding>(FragmentCxcFileUploadProcessBinding::inflate) {

    /**
     * Both launchers send the same bundle (cancel false, success true) and then pop, so the parent
     * listener sees a finished upload once the share or save screen returns.
     */
    private val sharingTelemetryDataLauncher =
        registerForActivityResult(ShareTelemetryDataFile()) { isSuccess ->
            setFragmentResult(
                POPBACK_FILE_UPLOAD, bundleOf(
                    POPBACK_ARG_CANCEL_UPLOAD to false,
                    UPLOAD_SUCCESS to true
                )
            )
            parentFragmentManager.popBackStack()
        }
    /**
     * Uses the same MIME type as ShareTelemetryDataFile.TYPE_ALL.
     */
    private val saveLocallyTelemetryDataLauncher =
        registerForActivityResult(
            SaveDataFile("text/x-unknown")
        ) { isSuccess ->
            setFragmentResult(
                POPBACK_FILE_UPLOAD, bundleOf(
                    POPBACK_ARG_CANCEL_UPLOAD to false,
                    UPLOAD_SUCCESS to true
                )
            )
            parentFragmentManager.popBackStack()
        }

    /**
     * Set by the retrieval callbacks and read by the back-press callback to hold the user here
     * during a transfer.
     */
    private var isUploading = false

    private lateinit var rotateAnim: Animation

    override fun bindView() {

        (requireActivity() as CornerByCornerActivity).showFullScreen(false)

        // A linear interpolator with infinite repeats gives a steady spin, each cycle of
        // R.anim.rotate lasting 1400 ms.
        rotateAnim = AnimationUtils.loadAnimation(
            requireContext(), R.anim.rotate
        ).apply {
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            duration = 1400L
        }
        viewBinding.ivIcon.startAnimation(rotateAnim)

        // Because of the safe call, a null PMP4Manager means no callback ever fires, and only the
        // cancel button leaves the screen.
        DataManager.PMP4Manager?.retrieveAndConvertMultipleFiles(
            fileNumbers = requireArguments().getStringArrayList(ARG_FILE_IDS)!!,
            onStart = { currentFile, processed, total ->
                isUploading = true
            },
            onComplete = { code, paths ->
                isUploading = false
                Timber.d("[FTP] Complete grabbing files to temp dir error ${code?.name} path not empty ${!paths.isNullOrEmpty()}")
                if (code == null && !paths.isNullOrEmpty()){
                    Timber.d("[FTP] No errors and not empty")
                    paths.forEach { path ->
                        Handler(Looper.getMainLooper()).post {
                            if (!isAdded) return@post
                            Timber.d("[FTP] Launch save sheet")
                            BackupOptionDialog.newInstance { option ->
                                when (option){
                                    BackupOptionDialog.Option.Share -> {
                                        Timber.d("[FTP] Launch share sheet")
                                        // The content URI lets the receiving app read the file;
                                        // getUriForFile throws IllegalArgumentException if the
                                        // path is outside the roots configured for that authority.
                                        val contentUri =
                                            FileProvider.getUriForFile(
                                                requireContext(),
                                                "it.veltato.vespasport.backupfileprovider",
                                                File(path)
                                            )
                                        sharingTelemetryDataLauncher.launch(
                                            ShareTelemetryDataFile.Input(path, contentUri)
                                        )
                                    }
                                    BackupOptionDialog.Option.SaveLocal -> {
                                        Timber.d("[FTP] Launch save locally sheet")
                                        val file = File(path)
                                        // For example, a 5 MB file with 4 MB free shows the
                                        // storage-full dialog.
                                        if (file.length() >= requireContext().getAvailableBytes())
                                            showErrorDialog(getString(R.string.settings_backup_error_storage_full_title), getString(R.string.cxc_storage_full))
                                        else
                                            saveLocallyTelemetryDataLauncher.launch(file)
                                    }
                                }
                            }.let { dialog -> dialog.show(childFragmentManager, dialog.tag) }
                            Timber.d("[FTP] After launch save sheet")
                        }
                    }
                }else{
                    // Failure sends only UPLOAD_FAIL, with no cancel or success key, after a toast
                    // on the main thread.
                    Handler(Looper.getMainLooper()).post {
                        if (!isAdded) return@post
                        Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT).show()
                        setFragmentResult(
                            POPBACK_FILE_UPLOAD, bundleOf(
                                UPLOAD_FAIL to true
                            )
                        )
                        parentFragmentManager.popBackStack()
                    }
                    
                }
            }
        )

        // A user cancel reports POPBACK_ARG_CANCEL_UPLOAD true and nothing else.
        viewBinding.btnCancel.singleClick {
            setFragmentResult(
                POPBACK_FILE_UPLOAD, bundleOf(
                    POPBACK_ARG_CANCEL_UPLOAD to true
                )
            )
            parentFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, true) {
            if (isUploading) {
                Toast.makeText(
                    requireContext(),
                    "Upload in progress. Please wait.",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Disabling itself before popping lets later back presses reach the next handler.
                isEnabled = false
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Undoes the showFullScreen(false) from bindView before the view is torn down.
     */
    override fun onDestroyView() {
        (requireActivity() as CornerByCornerActivity).showFullScreen(true)
        super.onDestroyView()
    }

    companion object {

        /**
         * Request key for every result bundle this fragment sends; the parent must listen on this
         * key.
         */
        const val POPBACK_FILE_UPLOAD = "popback_file_upload"

        const val POPBACK_ARG_CANCEL_UPLOAD = "popback_arg_cancel_upload"

        const val UPLOAD_SUCCESS = "upload_success"

        const val UPLOAD_FAIL = "upload_fail"

        private const val ARG_FILE_IDS = "arg_file_ids"

        @JvmStatic
        fun newInstance(files: List<TelemetryFile>): CXCFileUploadFragment {
            return CXCFileUploadFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(ARG_FILE_IDS, ArrayList(files.map { it.id }))
                }
            }
        }
    }
}
