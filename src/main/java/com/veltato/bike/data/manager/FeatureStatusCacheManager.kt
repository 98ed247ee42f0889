package com.veltato.bike.data.manager

import com.veltato.bike.VeltatoApplication
import com.veltato.bike.core.di.module.ManagerModule
import com.veltato.bike.data.model.AdvancedFeatureStatus
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeatureStatusCacheManager private constructor() {

    var cachedfeatures: MutableList<AdvancedFeatureStatus> = mutableListOf()
    var cachedStatus: Int? = null
    var brand: String = "vespa".lowercase()

    companion object {
        val shared = FeatureStatusCacheManager()
    }

    /**
     * Resolved on first use, so the application instance must exist by then.
     */
    val unlockFeatureManager: UnlockFeatureManager by lazy {
        EntryPointAccessors.fromApplication(
            VeltatoApplication.instance.applicationContext,
            ManagerModule.UnlockFeatureManagerEntryPoint::class.java
        ).unlockFeatureManager()
    }

    fun cacheFeatures(status: Int, features: List<AdvancedFeatureStatus>) {
        // Copied so later changes to the caller's list do not alter the cache.
        cachedfeatures = features.toMutableList()
        cachedStatus = status
    }

    fun clearCachedFeatures() {
        cachedfeatures.clear()
        cachedStatus = null
    }

    fun compareStatus(
        userId: String,
        vin: String,
        model: String,
        status: Int,
        callback: (isChanged: Boolean, status: Int) -> Unit
    ) {
        // Read once into a local so the check and the callback use the same value even if another
        // thread changes the cache.
        val currentCachedStatus = cachedStatus

        // A cached status answers synchronously on the caller's thread; otherwise the callback
        // runs later on Main.
        if (currentCachedStatus != null) {
            // Already have status cached
            callback(currentCachedStatus != status, currentCachedStatus)
        } else {
            // Need to fetch fresh status using Flow
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // The fetched status is not stored in the cache, and the callback fires once
                    // per emitted result.
                    unlockFeatureManager.checkDashboardStatus(userId, vin, model, status)
                        .collect { result ->
                            result.onSuccess { statusData ->
                                withContext(Dispatchers.Main) {
                                    callback(statusData.status != status, statusData.status)
                                }
                            }.onFailure { error ->
                                withContext(Dispatchers.Main) {
                                    // Failure reports "unchanged" with status 0, which callers
                                    // cannot tell apart from a real status of 0.
                                    callback(false, 0)
                                }
                            }
                        }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        callback(false, 0)
                    }
                }
            }
        }
    }

     fun fetchKey(
        userId: String,
        vin: String,
        model: String,
        status: Int,
        seed: String,
        callback: (String) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                unlockFeatureManager.requestKey(userId, brand, vin, model, status, seed)
                    .collect { result ->
                        result.onSuccess { dataObject ->
                            withContext(Dispatchers.Main) {
                                callback(dataObject.key)
                            }
                        }.onFailure { error ->
                            withContext(Dispatchers.Main) {
                                // An empty string is the only failure signal callers receive.
                                callback("")
                            }
                        }
                    }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback("")
                }
            }
        }
    }
}
