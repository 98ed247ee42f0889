/*
 * Single event object with no payload, for an app theme change.
 */
package com.veltato.bike.data.events

object ChangeAppThemeEvent
