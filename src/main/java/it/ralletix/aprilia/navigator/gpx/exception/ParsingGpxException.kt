package it.ralletix.aprilia.navigator.gpx.exception

/**
 * A GPX file that cannot be read or holds no usable points.
 */
class ParsingGpxException(message: String? = null) : Exception(message)
