package com.veltato.bike.core.extension

/**
 *
 * Mapper class to transform map value from one object to another
 *
 **/
interface Mapper<I, out O> {
    fun map(input: I): O
}

/**
 *
 * Fun extension untuk map suatu value, tujuan penggunaan adalah menghindari repetitive code ketika
 * mapping antar object terjadi
 *
 */
inline fun <I, O> I.mapWith(mapper: Mapper<in I, O>): O {
    return mapper.map(this)
}
