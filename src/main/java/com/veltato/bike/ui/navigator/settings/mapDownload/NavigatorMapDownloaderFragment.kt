/*
 * Shows the offline map regions installed through an injected OfflineMapManager, and lets the user
 * uninstall one, open the downloader, or check for and apply catalog updates. When the view is
 * created, the fragment sets up the manager inside lifecycleScope if needed, then wires the
 * buttons and requests downloadable regions. The onCompleted answer stores those regions in the
 * manager and rebuilds the list from a fresh root package. An update check goes through
 * mapUpdateCallback, which starts data updates with this fragment as progress listener and ends in
 * onComplete. The shared downloadSnackbar marks a running uninstall or update, and while it is
 * shown or queued it also blocks back navigation.
 */
package com.veltato.bike.ui.navigator.settings.mapDownload

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.here.sdk.maploader.CatalogUpdateProgressListener
import com.here.sdk.maploader.CatalogsUpdateInfoCallback
import com.here.sdk.maploader.DeletedRegionsCallback
import com.here.sdk.maploader.DownloadableRegionsCallback
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.maploader.Region
import com.here.sdk.maploader.RegionId
import com.veltato.bike.R
import com.veltato.bike.databinding.FragmentNavigatorMapDownloadBinding
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.commons.showToast
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.OfflineMapManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class NavigatorMapDownloaderFragment :
    Hilt_NavigatorMapDownloaderFragment<FragmentNavigatorMapDownloadBinding>(FragmentNavigatorMapDownloadBinding::inflate),
    DownloadableRegionsCallback, CatalogUpdateProgressListener {

    @Inject
    lateinit var offlineMapManager: OfflineMapManager

    /**
     * Root package rebuilt on every refreshList call and written nowhere else.
     */
    private var currentMapPackage: OfflineMapManager.MapPackage? = null
    private val TAG = NavigatorMapDownloaderFragment::class.java.name

    /**
     * Implemented by the host activity to open the download screen. The click handler in
     * initUIElements calls it only when the activity implements it.
     */
    interface Listener {
        fun launchDownloadMaps()
    }

    /**
     * Item action handed to the adapter: only INSTALLED packages lead to the uninstall prompt, and
     * every other state is ignored.
     */
    private val actionFun: (OfflineMapManager.MapPackage) -> Unit = { mapPackage ->
        when (mapPackage.installationState) {
            OfflineMapManager.PackageInstallationState.INSTALLED -> {
                askForUninstallMapPackage(mapPackage)
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Indefinite snackbar for the running uninstall or update. Each new operation replaces it, and
     * isOperationInProgress reads it as the busy flag.
     */
    private var downloadSnackbar: Snackbar? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.mapDownloadedRecyclerView.addItemDecoration(
            DividerItemDecoration(
                view.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // The adapter starts empty with no parent and is filled later by refreshListView through
        // updateData.
        viewBinding.mapDownloadedRecyclerView.adapter =
            MapRecyclerViewAdapter(
                null,
                mutableListOf<OfflineMapManager.MapPackage>(),
                actionFun
            )

        // If the manager is already set up the UI is wired at once; otherwise a wait dialog covers
        // the setup coroutine.
        if (offlineMapManager.isManagerSetup)
            initUIElements()
        else {
            showWaitDialog()
            lifecycleScope.launch {
                Log.d(TAG, "setup offline manager call")
                // Setup exceptions are only logged, so the dialog is still dismissed and
                // initUIElements still runs after a failed setup.
                try {
                    offlineMapManager.setupOfflineMapManager()
                } catch (e: Exception) {
                    Timber.e(e)
                }
                dismissWaitDialog()
                initUIElements()
            }
        }
    }

    /**
     * The wait dialog shown here stays up until onCompleted dismisses it, because this fragment is
     * passed as the DownloadableRegionsCallback.
     */
    private fun initUIElements() {
        viewBinding.mapDownloadedDownloadMaps.setOnClickListener {
            if (requireActivity() is Listener)
                (requireActivity() as? Listener)?.launchDownloadMaps()
        }
        viewBinding.mapDownloadedUpdateButton.setOnClickListener {
            checkForMapUpdate()
        }
        showWaitDialog()
        offlineMapManager.getDownloadableRegions(this)
    }

    /**
     * Back navigation is refused with a toast while downloadSnackbar is shown or queued.
     */
    override fun allowBackPressed(): Boolean {
        return if (isOperationInProgress()) {
            requireContext().showToast(R.string.map_downloader_downloader_busy_before_exit)
            false
        } else {
            true
        }
    }

    /**
     * Result of getDownloadableRegions. On success a mutable copy of the regions goes to the
     * manager before the list is rebuilt; a null error with null regions leaves the list
     * unchanged.
     */
    override fun onCompleted(error: MapLoaderError?, regions: List<Region>?) {
        Log.d("[DEBUG]", "on get downloadable regions completed")
        dismissWaitDialog()

        when (error) {
            MapLoaderError.REQUEST_LIMIT_REACHED -> {
                requireContext().showToast(R.string.map_downloader_downloader_busy
                )
            }

            MapLoaderError.NETWORK_CONNECTION_ERROR,
            MapLoaderError.OFFLINE,
            MapLoaderError.TIME_OUT,
            -> {
                requireContext().showToast(R.string.error_network_no_connectivity
                )
            }

            null -> {
                regions?.let {
                    offlineMapManager.downloadableRegions = it.toMutableList()
                    refreshList()
                }
            }

            else -> {
                requireContext().showToast(R.string.error_generic_unknown_retry
                )
            }
        }
    }

    override fun onPause(error: MapLoaderError?) {
    }

    /**
     * The percentage is not used; the text is set to a fixed message on every progress call.
     */
    override fun onProgress(regionId: RegionId, percentage: Int) {
        downloadSnackbar?.setText(R.string.map_downloader_install_in_progress)
    }

    /**
     * End of a map data update. The update task is cleared first so a later
     * interruptCurrentOperation does not cancel a finished task.
     */
    override fun onComplete(error: MapLoaderError?) {
        Log.d("[DEBUG]", "onPerformMapDataUpdateComplete")
        downloadSnackbar?.dismiss()
        offlineMapManager.mapUpdateTask = null

        when (error) {
            null -> {
                refreshList()
                requireContext().showToast(R.string.map_downloader_update_map_complete
                )
            }

            MapLoaderError.OFFLINE,
            MapLoaderError.TIME_OUT,
            -> {
                requireContext().showToast(R.string.error_network_no_connectivity
                )
            }

            MapLoaderError.OPERATION_CANCELLED -> {
                requireContext().showToast(R.string.map_downloader_operation_interrupted
                )
            }

            else -> {
                requireContext().showToast(R.string.error_generic_unknown_retry
                )
            }
        }
    }

    private fun refreshListView(
        parent: OfflineMapManager.MapPackage?,
        children: List<OfflineMapManager.MapPackage>
    ) {

        // Sorted by name before display; an empty list shows the no-maps label instead.
        val list = children.sortedBy { it.name }.toMutableList()

        viewBinding.mapDownloadedNoMapsDownloaded.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
        (viewBinding.mapDownloadedRecyclerView.adapter as? MapRecyclerViewAdapter)?.updateData(
            parent,
            list
        )
    }

    /**
     * Installed maps are read under a newly created root, and refreshListView gets a null parent
     * so the top level is shown.
     */
    private fun refreshList() {
        currentMapPackage = offlineMapManager.createRootMapPackage()
        currentMapPackage?.let {
            refreshListView(null, offlineMapManager.getInstalledMaps(it))
        }
    }

    /**
     * Cancels whichever of the check task and the update task is set. The snackbar stays up with
     * the interrupting text until a callback dismisses it.
     */
    private fun interruptCurrentOperation() {
        offlineMapManager.updaterTask?.cancel()
        offlineMapManager.mapUpdateTask?.cancel()

        downloadSnackbar?.setText(R.string.map_downloader_operation_interrupting)
    }

    /**
     * Confirmation dialog with an empty title: the positive action starts the uninstall, and the
     * negative one does nothing.
     */
    private fun askForUninstallMapPackage(mapPackage: OfflineMapManager.MapPackage) {
        val dialog = createMessageDialog(
            requireActivity(),
            "",
            getString(R.string.map_downloader_uninstall_alert_message),
            {
                uninstallMapPackage(mapPackage)
            },
            {

            }
        )
        dialog.show()
    }

    /**
     * The snackbar is dismissed first, so back navigation is allowed again whatever the outcome.
     * On success the map cache is cleared, and the installed regions and list are refreshed only
     * when createdRegions is non-null.
     */
    private val uninstallCallback = DeletedRegionsCallback { error, createdRegions ->
        downloadSnackbar?.dismiss()

        when (error) {
            null -> {
                offlineMapManager.clearMapCache()
                requireContext().showToast(R.string.map_downloader_uninstall_complete
                )
                createdRegions?.let {
                    offlineMapManager.updateInstalledRegions()
                    refreshList()
                }
            }

            MapLoaderError.OFFLINE,
            MapLoaderError.TIME_OUT,
            -> {
                requireContext().showToast(R.string.error_network_no_connectivity
                )
            }

            MapLoaderError.OPERATION_CANCELLED -> {
                requireContext().showToast(R.string.map_downloader_operation_interrupted
                )
            }

            else -> {
                requireContext().showToast(R.string.error_generic_unknown_retry
                )
            }
        }
    }

    private fun uninstallMapPackage(mapPackage: OfflineMapManager.MapPackage) {
        Log.d(TAG, "uninstall map package")
        offlineMapManager.deleteMap(mapPackage, uninstallCallback)
        // Built after deleteMap has been called and kept indefinitely, so uninstallCallback is
        // what removes it.
        downloadSnackbar = Snackbar.make(
            requireView(),
            R.string.map_downloader_uninstall_start,
            Snackbar.LENGTH_INDEFINITE
        ).setAction(R.string.cancel) {
        }
        downloadSnackbar?.show()
    }

    /**
     * Result of checkForUpdate. The updater task is cleared before anything else, and on any error
     * the snackbar is dismissed here, so the error branches below only show toasts.
     */
    private val mapUpdateCallback = CatalogsUpdateInfoCallback { error, catalogUpdates ->
        Log.d("[DEBUG]", "onCheckForUpdateComplete")
        // Dispose update task.
        offlineMapManager.updaterTask = null
        if (error != null) downloadSnackbar?.dismiss()

        when (error) {
            null -> {

                // A null or empty list means there is nothing to update.
                if (catalogUpdates.isNullOrEmpty()) {
                    requireContext().showToast(R.string.map_downloader_update_map_already_up_to_date
                    )
                    downloadSnackbar?.dismiss()
                    return@CatalogsUpdateInfoCallback
                }

                Log.d("[DEBUG]", "PERFORM MAP UPDATE")
                var performMapUpdate = true
                // Because && short-circuits, once performMapDataUpdate returns false it is not
                // called for later catalogs. For example, with three catalogs where the second
                // returns false, the third is never started and the busy toast is shown.
                for (catalogUpdate in catalogUpdates) {
                    performMapUpdate =
                        performMapUpdate && offlineMapManager.performMapDataUpdate(
                            catalogUpdate,
                            this
                        )
                }
                if (!performMapUpdate) {
                    // The download of map can't happen.
                    requireContext().showToast(R.string.map_downloader_downloader_busy
                    )
                    downloadSnackbar?.dismiss()
                    return@CatalogsUpdateInfoCallback
                }
                // On a successful start the snackbar stays up with new text; onProgress and
                // onComplete take over from here.
                downloadSnackbar?.setText(R.string.map_downloader_update_map_start)
            }

            MapLoaderError.OFFLINE,
            MapLoaderError.TIME_OUT,
            -> {
                requireContext().showToast(R.string.error_network_no_connectivity
                )
            }

            MapLoaderError.OPERATION_CANCELLED -> {
                requireContext().showToast(R.string.map_downloader_operation_interrupted
                )
            }

            else -> {
                requireContext().showToast(R.string.error_generic_unknown_retry
                )
            }
        }
    }

    private fun checkForMapUpdate() {
        Log.d("[DEBUG]", "check for map update")
        // A false return from checkForUpdate is treated as busy, and then no snackbar is created.
        if (offlineMapManager.checkForUpdate(mapUpdateCallback)) {
            downloadSnackbar = Snackbar.make(
                requireView(),
                R.string.map_downloader_update_map_check,
                Snackbar.LENGTH_INDEFINITE
            ).setAction(R.string.cancel) {
                interruptCurrentOperation()
            }
            downloadSnackbar?.show()
        } else {
            requireContext().showToast(R.string.map_downloader_downloader_busy
            )
        }
    }

    /**
     * Null snackbar counts as no operation running.
     */
    private fun isOperationInProgress() = downloadSnackbar?.isShownOrQueued ?: false

    override fun onDestroyView() {
        super.onDestroyView()
        // Only a manager that finished setup is asked to cancel its current operation when the
        // view goes away.
        if (offlineMapManager.isManagerSetup) {
            offlineMapManager.cancelCurrentOperation()
        }
    }
}
