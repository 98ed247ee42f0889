/*
 * Qualifier kept in class files but not at runtime, separating same-typed bindings.
 */
package com.veltato.bike.core.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthInterceptorOkHttpClient
