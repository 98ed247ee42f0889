/*
 * Wraps the HERE SDK map loader: it builds a shared downloader, updater and cache, keeps a
 * snapshot of installed region IDs, and turns the region hierarchy into a tree of MapPackage nodes
 * with installation states. setupOfflineMapManager must finish before any other method, because
 * the lateinit components are assigned only there. The installed-ID snapshot is read when packages
 * are built and when installedRegions is rebuilt, and only setup and updateInstalledRegions
 * refresh it. Downloads, catalog-info checks and catalog updates each start a new SDK task only
 * when the matching task field or list allows it.
 */
package it.ralletix.aprilia.navigator

import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.threading.TaskHandle
import com.here.sdk.maploader.CatalogUpdateInfo
import com.here.sdk.maploader.CatalogUpdateProgressListener
import com.here.sdk.maploader.CatalogUpdateTask
import com.here.sdk.maploader.CatalogsUpdateInfoCallback
import com.here.sdk.maploader.DeletedRegionsCallback
import com.here.sdk.maploader.DownloadRegionsStatusListener
import com.here.sdk.maploader.DownloadableRegionsCallback
import com.here.sdk.maploader.InstalledRegion
import com.here.sdk.maploader.InstalledRegionStatus
import com.here.sdk.maploader.MapDownloader
import com.here.sdk.maploader.MapDownloaderConstructionCallback
import com.here.sdk.maploader.MapDownloaderTask
import com.here.sdk.maploader.MapLoaderException
import com.here.sdk.maploader.MapUpdater
import com.here.sdk.maploader.MapUpdaterConstructionCallback
import com.here.sdk.maploader.Region
import com.here.sdk.maploader.RegionId
import com.here.sdk.maploader.SDKCache

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import timber.log.Timber

/**
 * Singleton scope means every injector shares one set of SDK components, task handles and region
 * lists.
 */
@Singleton
class OfflineMapManager @Inject constructor() {

    /**
     * Reading these lateinit components before setup completes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapDownloader: MapDownloader
    private lateinit var mapUpdater: MapUpdater
    private lateinit var mapCache: SDKCache
    /**
     * Becomes true only after all three components exist and the installed-ID snapshot has been
     * taken.
     */
    var isManagerSetup: Boolean = false
        private set
    /**
     * Set by createRootMapPackage and searched by findMapPackageById.
     */
    var rootMapPackage: MapPackage? = null
    /**
     * performMapDataUpdate starts an update only while this is null, and nothing in this class
     * sets it back to null.
     */
    var mapUpdateTask: CatalogUpdateTask? = null
    var updaterTask: TaskHandle? = null

    /**
     * This class never fills this list itself, but createRootMapPackage and updateInstalledRegions
     * both read it.
     */
    var downloadableRegions: MutableList<Region> = mutableListOf()
    var installedRegions: MutableList<Region> = mutableListOf()
    val mapDownloaderTasks = mutableListOf<MapDownloaderTask>()

    /**
     * Holds only regions whose status is INSTALLED, so regions in any other status count as not
     * installed.
     */
    private var installedRegionIDs = emptyArray<RegionId>()

    suspend fun setupOfflineMapManager() {
        // Set up components
        coroutineScope {
            // Setup fails at once if the shared engine has not been created.
            val sdkNativeEngine = SDKNativeEngine.getSharedInstance()
                ?: throw RuntimeException("SDKNativeEngine not initialized.")

            // Both components are built concurrently, and setup waits for both before assigning
            // either field.
            val mapDownloaderCreation = async { loadMapDownloader(sdkNativeEngine) }
            val mapUpdaterCreation = async { loadMapUpdater(sdkNativeEngine) }

            mapDownloader = mapDownloaderCreation.await()
            mapUpdater = mapUpdaterCreation.await()
            mapCache = SDKCache.fromEngine(sdkNativeEngine)

            // Must come after the downloader is assigned, since it queries that downloader.
            getInstalledRegionIDs()
            isManagerSetup = true
        }
    }

    internal suspend fun loadMapDownloader(sdkNativeEngine: SDKNativeEngine): MapDownloader {
        // The coroutine resumes once, with the downloader from the callback. If the callback never
        // fires, setup stays suspended.
        return suspendCoroutine { continuation ->
            MapDownloader
                .fromEngineAsync(sdkNativeEngine, object : MapDownloaderConstructionCallback {
                    override fun onMapDownloaderConstructedCompleted(downloader: MapDownloader) {
                        continuation.resume(downloader)
                    }
                })
        }
    }

    internal suspend fun loadMapUpdater(sdkNativeEngine: SDKNativeEngine): MapUpdater {
        return suspendCoroutine { continuation ->
            MapUpdater
                .fromEngineAsync(sdkNativeEngine, object : MapUpdaterConstructionCallback {
                    override fun onMapUpdaterConstructe(updater: MapUpdater) {
                        continuation.resume(updater)
                    }

                })
        }
    }

    private fun getInstalledRegionIDs() {
        // If the SDK throws, the error is logged and an empty array is used, so every region then
        // reads as not installed.
        val installedRegions = try {
            mapDownloader.installedRegions.filter { it.status == InstalledRegionStatus.INSTALLED }
                .toTypedArray()
        } catch (e: MapLoaderException) {
            Timber.e(e, "Failed to get installed map regions: ${e.message}")
            arrayOf<InstalledRegion>()
        }
        installedRegionIDs = installedRegions.map { it.regionId }.toTypedArray()
    }

    fun getDownloadableRegions(delegate: DownloadableRegionsCallback) {
        // Asks for region names in the language of the device's default locale.
        val languageCode = LanguageCodeConverter.getLanguageCode(Locale.getDefault())
        mapDownloader.getDownloadableRegions(languageCode, delegate)
    }

    /**
     * Rebuilds installedRegions as a flat list. It holds the second- and third-level regions under
     * each country whose IDs are installed. The countries themselves are never checked.
     */
    fun updateInstalledRegions() {
        getInstalledRegionIDs()
        installedRegions.clear()
        for (hereCountry in downloadableRegions) {
            hereCountry.childRegions?.let {
                val mapsWithChildrenInstalled = it.filter { region -> installedRegionIDs.contains(region.regionId) }
                installedRegions.addAll(mapsWithChildrenInstalled)
                for (hereState in it) {
                    hereState.childRegions?.let { districts ->
                        val mapsWithoutChildrenInstalled =
                            districts.filter { district ->
                                installedRegionIDs.contains(
                                    district.regionId
                                )
                            }
                        installedRegions.addAll(mapsWithoutChildrenInstalled)
                    }
                }
            }
            // Runs after each country, so the list ends up sorted by name.
            installedRegions.sortBy { it.name }
        }
    }

    fun createRootMapPackage(): MapPackage {
        val rootMapPackage = MapPackage("World Map").also {
            it.children = this.downloadableRegions.map { region -> createMapPackageFromRegion(region, null, null) }
            // reduce throws on an empty list, so this needs at least one downloadable region. For
            // example, children sized 100 and 250 give a total of 350.
            it.sizeOnNetworkInBytes = it.children.map { child -> child.sizeOnNetworkInBytes }.reduce{a, b -> a + b}
            it.sizeOnDiskInBytes = it.children.map { child -> child.sizeOnDiskInBytes }.reduce{a, b -> a + b}
        }
        this.rootMapPackage = rootMapPackage
        return rootMapPackage
    }

    /**
     * Builds packages recursively: each child gets this region's ID and name as its parent fields.
     */
    private fun createMapPackageFromRegion(
        region: Region,
        parentRegionId: RegionId?,
        parentRegionName: String?
    ): MapPackage {
        val mapPackage = MapPackage(region.name).also {
            it.id = region.regionId
            it.sizeOnDiskInBytes = region.sizeOnDiskInBytes
            it.sizeOnNetworkInBytes = region.sizeOnNetworkInBytes
            it.parentId = parentRegionId
            it.parentName = parentRegionName

        }
        // A region without children is a leaf, and its state comes only from its own ID in the
        // snapshot.
        if (region.childRegions == null) {
            mapPackage.installationState =
                if (installedRegionIDs.contains(region.regionId)) PackageInstallationState.INSTALLED else
                    PackageInstallationState.NOT_INSTALLED
        } else {
            val childRegions = region.childRegions!!
            // Only direct children are counted. With 3 children, 0 installed gives NOT_INSTALLED,
            // 3 gives INSTALLED and 1 or 2 gives PARTIAL_INSTALLED.
            val installedRegionCount = childRegions.count { installedRegionIDs.contains(it.regionId) }

            // A parent is installed only when every child region is
            val installationState = when (installedRegionCount) {
                0 -> PackageInstallationState.NOT_INSTALLED
                // With an empty child list, a count of 0 matches the first branch first, so the
                // result is NOT_INSTALLED.
                childRegions.size -> PackageInstallationState.INSTALLED
                else -> PackageInstallationState.PARTIAL_INSTALLED
            }
            mapPackage.installationState = installationState
            mapPackage.children =
                childRegions.map { child -> createMapPackageFromRegion(child, region.regionId, region.name) }
        }

        return mapPackage
    }

    /**
     * Returns only leaf packages, found depth-first. Parent nodes are never added, whatever their
     * state.
     */
    fun getInstalledMaps(rootPackage: MapPackage): List<MapPackage> {
        val installedPackages = mutableListOf<MapPackage>()
        for (child in rootPackage.children) {
            if (child.children.isNotEmpty()) {
                installedPackages.addAll(getInstalledMaps(child))
            } else {
                if (child.installationState != PackageInstallationState.NOT_INSTALLED) {
                    installedPackages.add(child)
                }
            }
        }
        return installedPackages

    }

    fun checkForUpdate(cb: CatalogsUpdateInfoCallback): Boolean {
        // A new catalog-info request starts only when none exists or the previous one finished or
        // was cancelled. A false return means one is still running.
        if (updaterTask == null || updaterTask!!.isFinished || updaterTask!!.isCancelled) {
            updaterTask = mapUpdater.retrieveCatalogsUpdateInfo(cb)
            return true
        } else {
            return false
        }
    }

    /**
     * Returns false without starting anything once an update task has been recorded.
     */
    fun performMapDataUpdate(
        catalogUpdateInfo: CatalogUpdateInfo,
        listener: CatalogUpdateProgressListener
    ): Boolean {
        return if (mapUpdateTask == null) {
            mapUpdateTask = mapUpdater.updateCatalog(catalogUpdateInfo, listener)
            true
        } else {
            false
        }

    }

    /**
     * A null id returns the root itself. Otherwise the search covers three levels below the root,
     * breadth by level, and returns the first match.
     */
    fun findMapPackageById(id: RegionId?): MapPackage? {
        if (id == null) {
            return rootMapPackage
        }
        val rootPackage = rootMapPackage ?: return null
        rootPackage.children.find { it.id == id }?.let { return it}
        for (level1 in rootPackage.children){
            level1.children.find { it.id == id }?.let { return it}
            for (level2 in level1.children){
                level2.children.find { it.id == id }?.let { return it}
            }
        }
        return null
    }

    fun downloadMap(mapPackage: MapPackage, statusListener: DownloadRegionsStatusListener): Boolean{
        // Only one download may be recorded at a time: a second request while the list holds a
        // task returns false.
        if (mapDownloaderTasks.isEmpty()){
            val regionIDs = arrayListOf(mapPackage.id)
            val mapDownloaderTask = mapDownloader.downloadRegions(regionIDs, statusListener)
            mapDownloaderTasks.add(mapDownloaderTask)
            return true
        } else {
            return false
        }
    }

    /**
     * Unlike downloads, deletion has no task guard and starts immediately.
     */
    fun deleteMap(mapPackage: MapPackage, statusListener: DeletedRegionsCallback){
        mapDownloader.deleteRegions(arrayListOf(mapPackage.id), statusListener)
    }

    fun clearMapCache(){
        // The cache is cleared asynchronously, and only a failure is reported, logged by the
        // error's enum name.
        mapCache.clearCache { error ->
            if (error != null) {
                Timber.e(error.name)
            }
        }
    }

    /**
     * Cancels every recorded download task, finished ones included.
     */
    fun cancelCurrentOperation(){
        for (mapDownloaderTask in mapDownloaderTasks){
            mapDownloaderTask.cancel()
        }
    }

    /**
     * Only packageName is in the constructor, so equals and hashCode ignore id, state, sizes and
     * children. Two packages with the same name compare equal.
     */
    data class MapPackage(val packageName: String){
        var id: RegionId? = null
        /**
         * Starts as packageName but can be changed independently afterwards.
         */
        var name: String = packageName
        var installationState: PackageInstallationState? = null
        var sizeOnDiskInBytes: Long = 0
        var sizeOnNetworkInBytes: Long = 0
        var children: List<MapPackage> = mutableListOf()
        var parentId: RegionId? = null
        var parentName: String? = null
    }

    enum class PackageInstallationState{
        INSTALLED,
        PENDING,
        PARTIAL_INSTALLED,
        NOT_INSTALLED
    }

    companion object {
        private const val TAG: String = "[DEBUG OMM]"
    }
}
