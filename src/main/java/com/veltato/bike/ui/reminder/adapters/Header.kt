/*
 * Row that carries only a section name and reports the HEADER kind.
 */
package com.veltato.bike.ui.reminder.adapters

class Header(val name: String) : BaseItem {
    override val type = BaseItem.Type.HEADER
}
