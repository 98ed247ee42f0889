/*
 * Row that carries a name and reports the EMPTY kind.
 */
package com.veltato.bike.ui.reminder.adapters

class ItemEmpty(val name: String) : BaseItem {
    override val type = BaseItem.Type.EMPTY
}
