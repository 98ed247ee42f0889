package com.veltato.bike.ui.sos.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Modello con le informazioni di un evento di SOS safe.
 * @property senderFullName Nome dell'utente che ha inviato il SOS
 * @property senderEmail Email dell'utente che ha inviato il SOS
 * @property latitude Latitudine della posizione dell'utente che ha inviato il SOS
 * @property longitude Longitudine della posizione dell'utente che ha inviato il SOS
 * @property createdAt Data di invio del SOS
 */
data class SosSafeEvent(
    val senderFullName: String,
    val senderEmail: String,
    val alertId: String,
    val senderId: String,
    val latitude: Double,
    val longitude: Double,
    val createdAt: Date?
) : Parcelable {

    /**
     * Controlla che tutti i campi necessari alla validità del modello siano validi.
     */
    fun isValidSafeEvent(): Boolean = alertId.isNotEmpty() && senderFullName.isNotEmpty() && senderEmail.isNotEmpty() && senderId.isNotEmpty() && createdAt != null

    /**
     * Converte il modello in un SOS Event corrispondente.
     */
    fun toSosEvent(): SosEvent = SosEvent(
        id = alertId,
        senderName = senderFullName,
        senderEmailAddress = senderEmail,
        latitude = latitude,
        longitude = longitude,
        createdAt = createdAt
    )

    /**
     * Converte l'oggetto in uno scatter di byte utilizzabili in comunicazioni Intent e Binder attraverso un Parcel.
     * La lettura dell'oggetto dal Parcel avviene con l'ordine scelto nella scrittura.
     * @see Creator.createFromParcel
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order is the wire format. createFromParcel reads by position, so reordering or
        // inserting a field here without the same change there shifts every later read.
        out.apply {
            writeString(senderFullName)
            writeString(senderEmail)
            writeString(alertId)
            writeString(senderId)
            writeDouble(latitude)
            writeDouble(longitude)
            // createdAt may be null. readSerializable then returns null, which the Date? cast
            // keeps, although isValidSafeEvent rejects such an event.
            writeSerializable(createdAt)
        }
    }

    /**
     * Descrizione dei contenuti, implementazione di default nel caso in cui non siano previsti file descriptors (si veda la documentazione di [Parcelable.describeContents]).
     */
    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    /**
     * Ricostruisce l'oggetto leggendo i campi dal Parcel nello stesso ordine di [writeToParcel].
     */
    class Creator : Parcelable.Creator<SosSafeEvent> {
        override fun createFromParcel(parcel: Parcel): SosSafeEvent {
            // The !! holds only for parcels written by writeToParcel, whose four strings are
            // non-null. Any other parcel with a null string throws here.
            return SosSafeEvent(
                senderFullName = parcel.readString()!!,
                senderEmail = parcel.readString()!!,
                alertId = parcel.readString()!!,
                senderId = parcel.readString()!!,
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                createdAt = parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): kotlin.Array<SosSafeEvent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Espone il campo statico CREATOR richiesto da [Parcelable].
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SosSafeEvent> = Creator()
    }
}
