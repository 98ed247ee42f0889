/*
 * Runtime-retained injection qualifier that tells apart same-type bindings marked with it.
 */
package com.veltato.bike.core.di.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class CornerByCorner
