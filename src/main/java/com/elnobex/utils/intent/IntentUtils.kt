package com.elnobex.utils.intent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import com.elnobex.utils.logger.XRLog
import java.io.File

/**
 * Hands a phone number, a place, a web page or a photo to the app of the device that handles it.
 * When no app handles the intent nothing happens (the failure is logged).
 */
object IntentUtils {

    fun dialPhoneNumber(context: Context, phoneNumber: String) {
        startActivity(context, Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
    }

    fun openDirections(context: Context, latitude: Double, longitude: Double) {
        startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude")))
    }

    fun openWebPage(context: Context, url: String) {
        startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The file is shared through the FileProvider registered under the given authority.
     */
    fun sharePhoto(context: Context, authority: String, file: File) {
        val uri = FileProvider.getUriForFile(context, authority, file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(context, Intent.createChooser(intent, null))
    }

    fun openBluetoothSettings(context: Context) {
        startActivity(context, Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    internal fun startActivity(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            XRLog.e("no activity for %s", intent)
        }
    }
}

fun launchCallIntent(context: Context, uri: Uri) {
    IntentUtils.startActivity(context, Intent(Intent.ACTION_DIAL, uri))
}

fun launchMailIntent(context: Context, uri: Uri) {
    IntentUtils.startActivity(context, Intent(Intent.ACTION_SENDTO, uri))
}
