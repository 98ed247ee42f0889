/*
 * Common shape of reminder list rows; each row reports one of three view kinds.
 */
package com.veltato.bike.ui.reminder.adapters

interface BaseItem {
    enum class Type {
        HEADER, ITEM, EMPTY
    }

    val type: Type
}
