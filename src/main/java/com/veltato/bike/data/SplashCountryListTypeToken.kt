/*
 * Gson type token for a nullable list of Country.
 */
package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.entities.Country

internal class SplashCountryListTypeToken : TypeToken<List<Country>?>()
