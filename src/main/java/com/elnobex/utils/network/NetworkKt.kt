package com.elnobex.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

private fun Context.activeNetworkCapabilities(): NetworkCapabilities? {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
    return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
}

/**
 * True when the active network reaches the internet.
 */
fun Context.hasConnectivity(): Boolean =
    activeNetworkCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

/**
 * True when the active network is a cellular one.
 */
val Context.isMobileNetwork: Boolean
    get() = activeNetworkCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

fun isNoConnection(context: Context): Boolean = !context.hasConnectivity()
