/*
 * Row that is given a ready-made icon and texts instead of a reminder; it reports the ITEM kind,
 * as Item does.
 */
package com.veltato.bike.ui.reminder.adapters

import androidx.annotation.DrawableRes

open class ItemLock(
    @DrawableRes val iconResId: Int,
    val title: String,
    val description: String,
    var dueDescription: String,
    val expired: Boolean
) : BaseItem {
    override val type = BaseItem.Type.ITEM
}
