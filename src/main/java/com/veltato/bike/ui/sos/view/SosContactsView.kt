/*
 * Shows a vertical list of SOS contacts that hides itself when there are none. Construction
 * inflates the layout and attaches a SosContactAdapter and a divider to its RecyclerView. After
 * that, showContacts feeds the adapter, and option clicks pass from the adapter to the Delegate
 * registered through addCallback.
 */
package com.veltato.bike.ui.sos.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import com.veltato.bike.R
import com.veltato.bike.databinding.LayoutSosContactsBinding
import com.veltato.bike.ui.sos.contact.adapter.SosContactAdapter
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.utils.extension.customViewInflate

class SosContactsView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    private var viewBinding: LayoutSosContactsBinding? = null
    /**
     * Typed as a ListAdapter so showContacts can call submitList; it stays null if viewBinding is
     * null, and later calls then do nothing.
     */
    private var contactAdapter: ListAdapter<SosConnection, *>? = null

    // Delegate and Callback
    private var delegate: Delegate? = null

    /**
     * The properties above are declared before this block, so their null initializers run first
     * and cannot wipe what init assigns.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        viewBinding = customViewInflate(LayoutSosContactsBinding::inflate)
        orientation = VERTICAL

        viewBinding?.rvContacts?.let { recyclerView ->
            contactAdapter = SosContactAdapter(
                onClickOptionListener = { sosContact, position ->
                    delegate?.onClickOptionListener(sosContact, position)
                }
            )
            recyclerView.adapter = contactAdapter
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.divider_light_gray_horizontal_1dp
                )?.also(this::setDrawable)
            }.also(recyclerView::addItemDecoration)
        }
    }

    fun addCallback(delegate: Delegate) {
        this.delegate = delegate
    }

    fun showContacts(contacts: List<SosConnection>?) {
        contactAdapter?.submitList(contacts)
        // Visibility depends on the passed list, not on the adapter's current items, so both null
        // and an empty list give GONE.
        visibility = if (!contacts.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    interface Delegate {
        fun onClickOptionListener(connection: SosConnection, position: Int)
    }
}
