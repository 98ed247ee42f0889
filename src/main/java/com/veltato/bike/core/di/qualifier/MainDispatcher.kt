/*
 * Qualifier kept in class files only, separating same-typed injected bindings.
 */
package com.veltato.bike.core.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
