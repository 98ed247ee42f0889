package com.veltato.bike.ui.sos.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Modello che rappresenta il profilo di un utente SOS, completato a partire dal JSON.
 */
data class SosUserProfile(

    @SerializedName("id")
    var id: String?,

    @SerializedName("brand")
    var brand: String?,

    @SerializedName("userId")
    var userId: String?,

    @SerializedName("email")
    var email: String?,

    @SerializedName("fullName")
    var fullName: String?,

    @SerializedName("playerIds")
    var playerIds: List<String>?,

    @SerializedName("preferredLanguage")
    var preferredLanguage: String?,

    @SerializedName("createdAt")
    var createdAt: Date?,

    @SerializedName("updatedAt")
    var updatedAt: Date?

) : Parcelable {

    /**
     * Converte l'oggetto in uno scatter di byte utilizzabili in comunicazioni Intent e Binder attraverso un Parcel.
     * La lettura dell'oggetto dal Parcel avviene con l'ordine scelto nella scrittura.
     * @see Creator.createFromParcel
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Order must match createFromParcel exactly. The two Date fields share a type, so swapping
        // them would not fail but would silently exchange the values.
        out.apply {
            writeString(id)
            writeString(brand)
            writeString(userId)
            writeString(email)
            writeString(fullName)
            // A null list round-trips as null through createStringArrayList, and an empty list
            // stays empty.
            writeStringList(playerIds)
            writeString(preferredLanguage)
            writeSerializable(createdAt)
            writeSerializable(updatedAt)
        }
    }

    /**
     * Descrizione dei contenuti, implementazione di default nel caso in cui non siano previsti file descriptors (si veda la documentazione di [Parcelable.describeContents]).
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ricostruisce l'oggetto leggendo i campi dal Parcel nello stesso ordine di [writeToParcel].
     */
    class Creator : Parcelable.Creator<SosUserProfile> {
        /**
         * Every field is nullable, so null strings or dates read back as null without throwing.
         */
        override fun createFromParcel(parcel: Parcel): SosUserProfile {
            return SosUserProfile(
                id = parcel.readString(),
                brand = parcel.readString(),
                userId = parcel.readString(),
                email = parcel.readString(),
                fullName = parcel.readString(),
                playerIds = parcel.createStringArrayList(),
                preferredLanguage = parcel.readString(),
                createdAt = parcel.readSerializable() as Date?,
                updatedAt = parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): kotlin.Array<SosUserProfile?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Espone il campo statico CREATOR richiesto da [Parcelable].
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SosUserProfile> = Creator()
    }
}
