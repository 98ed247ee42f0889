/*
 * Event that carries a dashboard status as a plain integer code.
 */
package com.veltato.bike.data.events

class DashboardStatusEvent(val status: Int)
