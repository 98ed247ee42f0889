package com.veltato.bike.data.sos.model

import com.veltato.bike.ui.sos.model.SosEvent

/**
 * One update of a sent SOS event from the back end's feed.
 */
data class SosFeed(val event: SosEvent?)
