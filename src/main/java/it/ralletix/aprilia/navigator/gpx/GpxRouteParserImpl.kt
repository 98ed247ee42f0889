/*
 * Reads a GPX document from a content uri through the content resolver and GPXParser. Malformed
 * XML, bad numbers and read failures all reach the caller as ParsingGpxException, carrying only
 * the message. A uri the resolver cannot open gives null.
 */
package it.ralletix.aprilia.navigator.gpx

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ticofab.androidgpxparser.parser.GPXParser
import io.ticofab.androidgpxparser.parser.domain.Gpx
import it.ralletix.aprilia.navigator.gpx.exception.ParsingGpxException
import java.io.IOException
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParserException

class GpxRouteParserImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : GpxRouteParser {

    override fun parse(uri: Uri): Gpx? {
        return try {
            // use closes the stream whether parsing returns or throws.
            context.contentResolver.openInputStream(uri)?.use { GPXParser().parse(it) }
        } catch (e: XmlPullParserException) {
            throw ParsingGpxException(e.message)
        } catch (e: NumberFormatException) {
            throw ParsingGpxException(e.message)
        } catch (e: IOException) {
            throw ParsingGpxException(e.message)
        }
    }
}
