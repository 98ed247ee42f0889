/*
 * Serves in-memory mock catalog data for one advanced feature and one matching status entry, with
 * both keyed by the same string. Because of @Singleton, the injector hands out one shared
 * instance, so edits made through updateMockedAdvancedFeature are visible to every later read.
 */
package com.veltato.bike.data.service

import com.veltato.bike.data.model.AdvancedFeature
import com.veltato.bike.data.model.AdvancedFeatureStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class V85TTMockupDataService @Inject constructor() {

    private val mockedCatalogItems = mutableListOf(
        AdvancedFeature(
            "motoguzzi_feature_riding_mode",
            "Custom Riding Mode",
            "Custom riding modes feature description: \n\t+item included in feature\n\t+item included in feature\n\t+item included in feature",
            "\$99.99",
            0,
            0,
            0,
            ""
        ),
    )

    private val mockedFeatureStatuses = mutableListOf(
        AdvancedFeatureStatus(0, 0, "", "motoguzzi_feature_riding_mode"),
    )

    /**
     * Returns the live mutable list itself, so callers see later updates.
     */
    fun getMockedAdvancedFeatures() = mockedCatalogItems

    /**
     * first throws NoSuchElementException when no item has this id.
     */
    fun findMockedAdvancedFeature(id: String) = mockedCatalogItems.first { it.id == id }

    /**
     * Replaces each item whose id equals feature.id. An unknown id leaves the list unchanged and
     * adds nothing.
     */
    fun updateMockedAdvancedFeature(feature: AdvancedFeature) = mockedCatalogItems.forEachIndexed { index, catalogItem ->
        if (catalogItem.id == feature.id) {
            mockedCatalogItems[index] = feature
        }
    }

    fun getMockedFeatureStatuses() = mockedFeatureStatuses

    /**
     * Throws NoSuchElementException when no status carries this SKU.
     */
    fun findMockedAdvancedFeatureStatus(androidSKU: String) = mockedFeatureStatuses.first {
        it.androidSKU == androidSKU
    }
}
