package com.veltato.bike.data

import com.veltato.bike.R

/**
 * Reads the first line of the prepare maneuver popup info message.
 */

internal object PopupInfoPacketLine1MessageLoader : () -> String {

    override fun invoke(): String {
        // Resolved on each call, so it follows the context's current locale.
        val packetLine1Message = DataManager.mContext.getString(R.string.navigator_dashboard_prepare_maneuver_message_line_1)
        return packetLine1Message
    }
}
