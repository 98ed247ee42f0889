package com.veltato.bike.data

import com.veltato.bike.R

/**
 * Reads the second line of the prepare maneuver popup info message.
 */

internal object PopupInfoPacketLine2MessageLoader : () -> String {

    override fun invoke(): String {
        // Resolved on each call, so it follows the context's current locale.
        val packetLine2Message = DataManager.mContext.getString(R.string.navigator_dashboard_prepare_maneuver_message_line_2)
        return packetLine2Message
    }
}
