/*
 * Distinct IOException subtype with no message or cause, caught by type.
 */
package com.veltato.bike.ui.sos.exception

import java.io.IOException

class MissingLocationPermissionException : IOException()
