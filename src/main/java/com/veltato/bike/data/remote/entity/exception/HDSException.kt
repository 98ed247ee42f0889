package com.veltato.bike.data.remote.entity.exception

import java.io.IOException

/**
 * An I/O error reported by the HDS, carrying an optional error code.
 */
class HDSException(
    val code: Int? = null,

    message: String? = null,
) : IOException(message)
