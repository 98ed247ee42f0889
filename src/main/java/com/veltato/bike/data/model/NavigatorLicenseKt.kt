/*
 * isAvailable is true only for a non-null license whose isNotFound is false.
 */
@file:JvmName("NavigatorLicenseKt")

package com.veltato.bike.data.model

val NavigatorLicense?.isAvailable: Boolean get() = this != null && !this.isNotFound
