package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.entities.TutorialItem

/**
 * Navigation tutorial item type token.
 */

internal class NavigationTutorialItemListTypeToken : TypeToken<List<TutorialItem>>()
