package it.ralletix.aprilia.navigator.gpx

import android.net.Uri
import io.ticofab.androidgpxparser.parser.domain.Gpx
import it.ralletix.aprilia.navigator.gpx.exception.ParsingGpxException

interface GpxRouteParser {
    /**
     * Reads the GPX document behind the uri; null when the uri cannot be opened.
     */
    @Throws(ParsingGpxException::class)
    fun parse(uri: Uri): Gpx?
}
