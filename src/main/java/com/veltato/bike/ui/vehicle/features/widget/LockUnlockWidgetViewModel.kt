/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.veltato.bike.ui.vehicle.features.widget

class LockUnlockWidgetViewModel
