/*
 * Groups a package name, product id and purchased token as one immutable value.
 */
package com.veltato.bike.data.model

data class NavigatorLicensePendingTransaction(
    val packageName: String,
    val productId: String,
    val purchasedToken: String
)
