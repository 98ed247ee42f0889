/*
 * Event that carries the current DataManager app status to listeners.
 */
package com.veltato.bike.data.events

import com.veltato.bike.data.DataManager

class AppStatusEvent(val appStatus: DataManager.AppStatus)
