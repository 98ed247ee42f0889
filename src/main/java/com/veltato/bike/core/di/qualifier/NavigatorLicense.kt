/*
 * Runtime-retained, documented qualifier that tells apart injected bindings tagged
 * NavigatorLicense.
 */
package com.veltato.bike.core.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NavigatorLicense
