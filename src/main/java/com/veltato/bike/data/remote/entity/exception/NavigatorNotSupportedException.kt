package com.veltato.bike.data.remote.entity.exception

/**
 * Thrown if the requested navigator is not supported by the app.
 */
class NavigatorNotSupportedException : Exception()
