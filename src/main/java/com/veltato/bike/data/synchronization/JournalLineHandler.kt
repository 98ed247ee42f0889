/*
 * Parses comma-separated journal lines into JournalEntry objects keyed by id. It stores each
 * parsed field in Ref holders supplied by the caller and collects the entries into a shared map.
 */
package com.veltato.bike.data.synchronization

import com.veltato.bike.data.synchronization.SyncManager.JournalEntry
import com.veltato.bike.database.entities.Synchronizable
import kotlin.jvm.internal.Ref

internal class JournalLineHandler(array: Ref.ObjectRef<List<String>>,
                                 id: Ref.ObjectRef<String>,
                                 timestampSec: Ref.LongRef,
                                 type: Ref.ObjectRef<Synchronizable.Type>,
                                 journalEntryMap: HashMap<String, JournalEntry>
) : (String) -> Unit {
    private val array = array
    private val id = id
    private val timestampSec = timestampSec
    private val type = type
    private val journalEntryMap = journalEntryMap

    // parses a journal line of the form "id,timestampSec,type"
    override fun invoke(line: String) {
        array.element = line.split(",")
        id.element = array.element[0]
        // Malformed lines throw: fewer than three fields, a timestamp that is not a number, or a
        // type for which toType returns null (through !!).
        timestampSec.element = array.element[1].toLong()
        type.element = Synchronizable.Type.toType(array.element[2])!!

        // A repeated id replaces the earlier entry, so the last line for an id wins.
        journalEntryMap[id.element] =
            JournalEntry(
                syncId = id.element,
                syncTimestampSec = timestampSec.element,
                syncType = type.element
            )
    }

}
