/*
 * Runtime-retained, documented qualifier that tells apart bindings tagged UnlockAdvancedFeature.
 */
package com.veltato.bike.core.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UnlockAdvancedFeature
