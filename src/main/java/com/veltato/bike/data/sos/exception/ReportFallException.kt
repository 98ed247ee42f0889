/*
 * Marks a failure to report a fall as its own IOException subtype.
 */
package com.veltato.bike.data.sos.exception

import java.io.IOException

class ReportFallException : IOException()
