/*
 * Declares a parameterless marker annotation using Kotlin's default targets and retention.
 */
package com.veltato.bike.core.annotation

annotation class BindingDSL
