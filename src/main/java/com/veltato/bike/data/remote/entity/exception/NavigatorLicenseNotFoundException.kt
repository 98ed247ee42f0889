package com.veltato.bike.data.remote.entity.exception

import java.io.IOException

/**
 * Is thrown when a navigator license cannot be found.
 */
class NavigatorLicenseNotFoundException(message: String? = null) : IOException(message)
