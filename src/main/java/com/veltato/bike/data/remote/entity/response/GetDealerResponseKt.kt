/*
 * Turns the parsed dealer reply into domain Dealer objects, one for each feature, by copying each
 * feature's properties field by field.
 */
package com.veltato.bike.data.remote.entity.response

import com.veltato.bike.data.model.Dealer

/**
 * Keeps the order of the features, and an empty features list gives an empty result.
 */
fun GetDealerResponse.toDomain() : ArrayList<Dealer>{
    return ArrayList<Dealer>().apply {
        features.forEach {
            add(Dealer(it.properties.toDomain()))
        }
    }
}

fun GetDealerResponse.Feature.Properties.toDomain() : Dealer.Properties{
    return Dealer.Properties(
        companyName,
        address,
        cap,
        city,
        province,
        email,
        idoneitaTecnica,
        latitude,
        longitude,
        phone1,
        phone2,
        website,
        type
    )
}
