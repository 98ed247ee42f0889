/*
 * Calendar aliases that mark which end of a ride a value is.
 */
package com.veltato.bike.connection.pmp4

import java.util.Calendar

typealias RideStartDate = Calendar
typealias RideEndDate = Calendar
