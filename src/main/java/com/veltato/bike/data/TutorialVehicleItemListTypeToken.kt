package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.entities.TutorialItem

/**
 * Vehicle tutorial item type token.
 */

internal class TutorialVehicleItemListTypeToken : TypeToken<List<TutorialItem>>()
