package com.veltato.bike.data

import com.veltato.bike.data.entities.Country

/**
 * Alphabetical comparator by country name field.
 */

internal class CountryNameComparator : Comparator<Country> {

    /**
     * compareValues orders a null name, if allowed, before any non-null name.
     */
    override fun compare(o1: Country, o2: Country): Int {
        return compareValues(o1.name, o2.name)
    }
}
