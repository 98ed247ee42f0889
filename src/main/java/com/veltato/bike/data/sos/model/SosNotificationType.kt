/*
 * Groups the string keys that name SOS notification kinds: fall and safe reports, plus creating,
 * accepting, refusing and two variants of deleting connections.
 */
package com.veltato.bike.data.sos.model

object SosNotificationType {
    const val SOS_REPORT_FALL = "SOS_REPORT_FALL"
    const val SOS_REPORT_SAFE = "SOS_REPORT_SAFE"
    const val SOS_CREATE_CONNECTION = "SOS_CREATE_CONNECTION"
    const val SOS_ACCEPT_CONNECTION = "SOS_ACCEPT_CONNECTION"
    const val SOS_REFUSE_CONNECTION = "SOS_REFUSE_CONNECTION"
    const val SOS_USER_DELETE_CONNECTION = "SOS_USER_DELETE_CONNECTION"
    const val SOS_EC_DELETE_CONNECTION = "SOS_EC_DELETE_CONNECTION"
}
