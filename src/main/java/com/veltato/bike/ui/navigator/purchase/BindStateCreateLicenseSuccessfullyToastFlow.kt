package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the create-license success toast destinations of the upstream flow.
 */
class BindStateCreateLicenseSuccessfullyToastFlow constructor(
                private val upstream: Flow<Any>
            ) : Flow<Any> {
                override suspend fun collect(collector: FlowCollector<Any>) {
                    // Collecting suspends as long as the upstream does; only success-toast
                    // destinations reach the collector.
                    upstream.collect(BindStateCreateLicenseSuccessfullyToastCollector(collector))
                }
    }
