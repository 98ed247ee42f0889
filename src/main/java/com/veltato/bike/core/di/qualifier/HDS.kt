/*
 * Runtime-retained, documented qualifier marking injected bindings tagged HDS apart.
 */
package com.veltato.bike.core.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class HDS
