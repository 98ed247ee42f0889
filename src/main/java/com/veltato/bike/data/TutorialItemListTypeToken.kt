package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.entities.TutorialItem

/**
 * Generic tutorial item type token.
 */

internal class TutorialItemListTypeToken : TypeToken<List<TutorialItem>>()
