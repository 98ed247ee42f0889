package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.entities.TutorialItem

/**
 * Sos tutorial item type token.
 */

internal class SosTutorialItemListTypeToken : TypeToken<List<TutorialItem>>()
