/*
 * Marker exception for when no route is ongoing; carries no message.
 */
package com.veltato.bike.data.gpx.exception

class NoOngoingRouteException : Exception()
