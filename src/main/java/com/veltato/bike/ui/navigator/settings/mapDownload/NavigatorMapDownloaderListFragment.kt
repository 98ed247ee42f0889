/*
 * Shows a browsable tree of offline map packages and lets the user install or uninstall them
 * through the injected OfflineMapManager. On view creation the manager is set up if needed, behind
 * a wait dialog, and the root package's children are listed. Tapping a folder descends into it,
 * and the back button climbs by parentId or jumps to the root. The fragment is itself the listener
 * for download progress and completion and for deletion completion. An indefinite Snackbar tracks
 * the running operation, and after each finished operation the manager's installed regions and
 * root package are rebuilt and the current folder is reloaded by id.
 */
package com.veltato.bike.ui.navigator.settings.mapDownload

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnobex.utils.network.isMobileNetwork
import com.google.android.material.snackbar.Snackbar
import com.here.sdk.maploader.DeletedRegionsCallback
import com.here.sdk.maploader.DownloadRegionsStatusListener
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.maploader.RegionId
import com.veltato.bike.R
import com.veltato.bike.databinding.FragmentNavigatorMapListDownloadBinding
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.OfflineMapManager
import it.ralletix.aprilia.navigator.OfflineMapManager.MapPackage
import it.ralletix.aprilia.navigator.OfflineMapManager.PackageInstallationState
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Implements both map loader listener interfaces so it can pass itself to downloadMap and
 * deleteMap: onDownloadRegionsComplete, onProgress and onPause serve downloads, and onCompleted
 * serves deletions.
 */
@AndroidEntryPoint
class NavigatorMapDownloaderListFragment :
    Hilt_NavigatorMapDownloaderListFragment<FragmentNavigatorMapListDownloadBinding>(
        FragmentNavigatorMapListDownloadBinding::inflate
    ),
    DownloadRegionsStatusListener, DeletedRegionsCallback {

    /**
     * Filled in by Hilt when the fragment attaches, so it is available by the time onViewCreated
     * and the callbacks run.
     */
    @Inject
    lateinit var offlineMapManager: OfflineMapManager

    /**
     * Associated with the back button, represents the current package visualized in the recycle view.
     * It is created in order to go navigate in parent directories (package folders)
     **/
    private var currentMapPackage: MapPackage? = null

    // Action of a single map package: uninstall it when installed, install it when not (or partially) installed
    private val actionFun = { view: MapPackage ->
        when (view.installationState) {
            // Installed packages are never removed directly; the user must confirm in a dialog
            // first.
            PackageInstallationState.INSTALLED -> {
                askForUninstallMapPackage(view)
            }

            // A partially installed package is downloaded again like a missing one; any other
            // state is ignored.
            PackageInstallationState.NOT_INSTALLED, PackageInstallationState.PARTIAL_INSTALLED -> {
                installMapPackage(view)
            }

            else -> {
                //do nothing
            }
        }
    }

    // this function manage the folder selection
    private val selectFun = { view: MapPackage ->
        if (currentMapPackage?.id != view.id && view.children.isNotEmpty()) {
            // Only folders that have children and are not already shown are opened, so tapping a
            // leaf package does nothing here.
            currentMapPackage = view
            refreshListView(view, view.children)
            viewBinding.mapDownloadBackLabel.text = view.name
            // Inside a folder, the back button is shown so the user can climb back toward the
            // root.
            viewBinding.mapDownloadBackButton.visibility = View.VISIBLE
        }
    }

    /**
     * Holds the Snackbar for the running install or uninstall; while it is shown or queued,
     * isOperationInProgress reports true.
     */
    private var downloadSnackbar: Snackbar? = null

    private val TAG = "[DEBUG NMDLF]"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.mapDownloadRecyclerView.layoutManager = LinearLayoutManager(view.context)
        viewBinding.mapDownloadRecyclerView.addItemDecoration(
            DividerItemDecoration(
                view.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // The adapter starts empty; refreshListView later finds it by casting and replaces its
        // data.
        viewBinding.mapDownloadRecyclerView.adapter = MapRecyclerViewAdapter(null, mutableListOf(), actionFun, selectFun)

        // Setup suspends inside the view lifecycle scope, so it is cancelled if the view is
        // destroyed, and the root package is read only after setup has finished.
        if (!offlineMapManager.isManagerSetup) {
            showWaitDialog()
            viewLifecycleOwner.lifecycleScope.launch {
                offlineMapManager.setupOfflineMapManager()
                dismissWaitDialog()
                currentMapPackage = offlineMapManager.rootMapPackage
                initUIElements()
            }
        } else {
            currentMapPackage = offlineMapManager.rootMapPackage
            initUIElements()
        }
    }

    private fun initUIElements() {
        // If the manager has no root package, the list stays empty, but the back button listener
        // is still installed.
        offlineMapManager.rootMapPackage?.let { rootMapPackage ->
            viewBinding.mapDownloadBackLabel.text = rootMapPackage.name
            viewBinding.mapDownloadBackButton.visibility = View.GONE
            refreshListView(rootMapPackage, rootMapPackage.children)
        }

        viewBinding.mapDownloadBackButton.setOnClickListener {
            currentMapPackage?.let { currentPackage ->
                if (currentPackage.parentId != null) {
                    currentMapPackage = offlineMapManager.findMapPackageById(currentPackage.parentId)
                    currentMapPackage?.let { mPackage ->
                        refreshListView(mPackage, mPackage.children)
                        viewBinding.mapDownloadBackLabel.text = mPackage.name
                    }
                } else {
                    //the current package is a root package
                    if (currentPackage.packageName != null) {
                        //the button has to return to top level (country level)
                        currentMapPackage = offlineMapManager.rootMapPackage
                        currentMapPackage?.let { rootPackage ->
                            refreshListView(rootPackage, rootPackage.children)
                            viewBinding.mapDownloadBackLabel.text = rootPackage.name
                            viewBinding.mapDownloadBackButton.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports false while an install or uninstall Snackbar is showing.
     */
    override fun allowBackPressed() = !isOperationInProgress()

    private fun refreshListView(parentPackage: MapPackage?, mapPackages: List<MapPackage>) {
        // Children are sorted by name and copied into a mutable list before being handed to the
        // adapter.
        val sortedList = mapPackages.sortedBy { it.name }.toMutableList()
        // The root is passed to the adapter as a null parent, which matches how the adapter is
        // first created. For example, at the top level it receives (null, sorted children), and
        // inside a folder it receives (folder, sorted children).
        val parent = (if (parentPackage == offlineMapManager.rootMapPackage) {
            null
        } else {
            parentPackage
        })
        val mapAdapter = viewBinding.mapDownloadRecyclerView.adapter as? MapRecyclerViewAdapter

        mapAdapter?.updateData(parent, sortedList)
    }



    private fun installMapPackage(mapPackage: MapPackage) {
        // On a non-mobile connection the download starts at once; on mobile data it starts only
        // from the dialog's positive button.
        if (!requireContext().isMobileNetwork) {
            startInstallMapPackage(mapPackage)
        } else {
            createMessageDialog(
                // Ask user about downloading maps using mobile network
                context = requireActivity(),
                message = R.string.map_downloader_download_with_mobile_data_alert_message,
                positiveBtnFn = { startInstallMapPackage(mapPackage) }
            ).show()
        }
    }

    /**
     * Looks the current package up again by id instead of reusing the stored object, so the list
     * shows the children the manager holds after its state was rebuilt. Any null along the chain
     * leaves the list as it was.
     */
    private fun refreshCurrentList(){
        currentMapPackage?.let { curMapPackage ->
            curMapPackage.id?.let { curId ->
                offlineMapManager.findMapPackageById(curId)?.let{ mapPackage ->
                    mapPackage.children?.let { list ->
                        refreshListView(mapPackage, list)
                    }
                }
            }
        }
    }

    private fun startInstallMapPackage(mapPackage: MapPackage) {
        Log.d("[DEBUG]","startInstallMapPackage: ${mapPackage.name} id: ${mapPackage.id}")
        // downloadMap returns false when the manager refuses the request; the user then gets a
        // busy toast and no Snackbar is created.
        if (offlineMapManager.downloadMap(mapPackage, this)){
            downloadSnackbar = Snackbar.make(requireView(), R.string.map_downloader_download_start, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.cancel) {
                    interruptCurrentOperation()
                }
            downloadSnackbar?.show()
        }else{
            requireContext().showToast(R.string.map_downloader_downloader_busy)
        }
    }

    /**
     * Only requests cancellation. The Snackbar stays visible with the interrupting text until the
     * completion callback dismisses it.
     */
    private fun interruptCurrentOperation(){
        offlineMapManager.cancelCurrentOperation()
        downloadSnackbar?.setText(R.string.map_downloader_operation_interrupting)
    }

    /**
     * The positive button starts the uninstall; the negative one does nothing.
     */
    private fun askForUninstallMapPackage(mapPackage: MapPackage) {
        createMessageDialog(
            requireActivity(),
            "",
            getString(R.string.map_downloader_uninstall_alert_message),
            { uninstallMapPackage(mapPackage) },
            {}
        ).show()
    }

    /**
     * The result of deleteMap is not checked; completion arrives later in onCompleted.
     */
    private fun uninstallMapPackage(mapPackage: MapPackage) {
        Log.d(TAG,"uninstall map package")
        offlineMapManager.deleteMap(mapPackage,this)
        downloadSnackbar = Snackbar.make(requireView(), R.string.map_downloader_uninstall_start, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.cancel
            ) {}
        downloadSnackbar?.show()
    }

    /**
     * With no Snackbar yet created, no operation is considered in progress.
     */
    private fun isOperationInProgress() = downloadSnackbar?.isShownOrQueued ?: false

    /**
     * Always dismisses the Snackbar, and shows a toast only while the view exists. Cancellation,
     * offline or time-out errors, and any other error each map to their own message.
     */
    override fun onDownloadRegionsComplete(error: MapLoaderError?, regionIDs: MutableList<RegionId>?) {
        Log.d(TAG,"onDownloadRegionsComplete")
        // download is completed
        downloadSnackbar?.dismiss()

        if (view == null) {
            // the view is gone, so there is nothing to show
        } else if (error == null) {
            // all regions downloaded with no errors
            requireContext().showToast(R.string.map_downloader_install_complete)
        }else {
            when (error) {
                MapLoaderError.OPERATION_CANCELLED -> {
                    requireContext().showToast(R.string.map_downloader_operation_interrupted)
                }
                MapLoaderError.OFFLINE, MapLoaderError.TIME_OUT -> {
                    requireContext().showToast(R.string.error_network_no_connectivity)
                }
                else ->{
                    requireContext().showToast(R.string.error_generic_unknown_retry)
                }
            }
        }
        // Manager state is rebuilt and the download task list cleared even when the view is gone;
        // only the list refresh needs the view.
        offlineMapManager.updateInstalledRegions()
        offlineMapManager.createRootMapPackage()
        offlineMapManager.mapDownloaderTasks.clear()
        if (view != null) refreshCurrentList()
    }

    /**
     * Below 100 the Snackbar shows the percentage, for example 42 fills the progress text with 42.
     * At 100 it switches to the install-in-progress message.
     */
    override fun onProgress(id: RegionId, percent: Int) {
        if (percent < 100) {
            downloadSnackbar?.apply {
                setText(getString(R.string.map_downloader_donwload_progress, percent))
            }
        } else {
            downloadSnackbar?.setText(R.string.map_downloader_install_in_progress)
        }
    }

    /**
     * Pause events are ignored.
     */
    override fun onPause(error: MapLoaderError?) {
    }

    /**
     * Deletion callback. On success the map cache is cleared and a toast is shown through the
     * nullable context. Manager state is rebuilt only when regionIDs is non-null, and the list is
     * refreshed only with a live view.
     */
    override fun onCompleted(error: MapLoaderError?, regionIDs: MutableList<RegionId>?) {
        downloadSnackbar?.dismiss()
        if (error == null) {
            // no errors
            offlineMapManager.clearMapCache()
            context?.showToast(R.string.map_downloader_uninstall_complete)
            regionIDs?.let {
                offlineMapManager.updateInstalledRegions()
                offlineMapManager.createRootMapPackage()
                if (view != null) refreshCurrentList()
            }
        } else if (view != null) {
            // Errors map to the same messages as downloads, and are shown only while the view
            // exists.
            when (error) {
                MapLoaderError.OPERATION_CANCELLED -> {
                    requireContext().showToast(R.string.map_downloader_operation_interrupted)
                }
                MapLoaderError.OFFLINE, MapLoaderError.TIME_OUT -> {
                    requireContext().showToast(R.string.error_network_no_connectivity)
                }
                else ->{
                    requireContext().showToast(R.string.error_generic_unknown_retry)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancellation is requested only after setup, so a manager that never finished setting up
        // is not asked to cancel.
        if (offlineMapManager.isManagerSetup){
            offlineMapManager.cancelCurrentOperation()
        }
    }
}
