/*
 * Hosts the map download flow. On creation it sets up the toolbar with up navigation and shows the
 * downloader fragment in the container. When that fragment calls back through its listener, the
 * activity swaps in the download list fragment.
 */
package com.veltato.bike.ui.navigator.settings.mapDownload

import android.os.Bundle
import android.util.Log
import com.veltato.bike.R
import com.veltato.bike.databinding.ActivityNavigatorMapDownloadBinding
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Activity for downloading maps.
 */
@AndroidEntryPoint
class NavigatorMapDownloadActivity :
    Hilt_NavigatorMapDownloadActivity<ActivityNavigatorMapDownloadBinding>(ActivityNavigatorMapDownloadBinding::inflate),
    NavigatorMapDownloaderFragment.Listener {

    private val TAG = "[DEBUG NMDA]"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        Log.d(TAG, "dowloader fragment")
        replaceFragment(R.id.container, NavigatorMapDownloaderFragment(), addToBackStack = true)
    }

    /**
     * Called by the downloader fragment. Both fragments are added to the back stack, so pressing
     * back from the list returns to the downloader.
     */
    override fun launchDownloadMaps() {
        Log.d(TAG, "launch download maps")
        replaceFragment(R.id.container, NavigatorMapDownloaderListFragment(), addToBackStack = true)
    }
}
