/*
 * Declares a parameterless marker annotation, also with Kotlin's default targets and retention.
 */
package com.veltato.bike.core.annotation

annotation class BuilderDSL
