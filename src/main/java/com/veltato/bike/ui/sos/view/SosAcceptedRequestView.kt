/*
 * Shows a vertical list of accepted SOS connections, or an empty-state text when there are none.
 * Setup inflates the layout binding and wires a list adapter whose delete callback forwards to a
 * listener registered later through setOnClickDeleteListener. setRequests feeds that adapter and
 * switches which of the two views is visible.
 */
package com.veltato.bike.ui.sos.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.databinding.LayoutSosAcceptedRequestBinding
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.request.adapter.SosRequestAdapter
import com.veltato.bike.utils.extension.customViewInflate

class SosAcceptedRequestView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        init(context)
    }

    private var viewBinding: LayoutSosAcceptedRequestBinding? = null
    private var requestAdapter: SosRequestAdapter? = null
    /**
     * Read only when a delete click happens, so a listener set after construction still receives
     * clicks from the adapter.
     */
    private var onClickDeleteListener: ((Int) -> Unit)? = null

    private fun init(context: Context) {
        viewBinding = customViewInflate(LayoutSosAcceptedRequestBinding::inflate)
        orientation = VERTICAL

        viewBinding?.rvAcceptedRequest?.apply {
            requestAdapter = SosRequestAdapter(
                onClickDeleteListener = {
                    onClickDeleteListener?.invoke(it)
                }
            )
            adapter = requestAdapter

            val decoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
            // If this drawable cannot be resolved, the decoration keeps its default divider.
            ContextCompat.getDrawable(
                context,
                R.drawable.divider_light_gray_horizontal_1dp
            )?.let {
                decoration.setDrawable(it)
            }
            addItemDecoration(decoration)
        }
    }

    /**
     * Replaces any earlier listener; the Int is the value the adapter passes for the clicked row.
     */
    fun setOnClickDeleteListener(onClickDeleteListener: (Int) -> Unit) {
        this.onClickDeleteListener = onClickDeleteListener
    }

    /**
     * A null or empty list hides the list and shows the empty text, while two connections show the
     * list and hide the text.
     */
    fun setRequests(requests: List<SosConnection>?) {
        requestAdapter?.submitList(requests)
        viewBinding?.rvAcceptedRequest?.visibility =
            if (!requests.isNullOrEmpty()) VISIBLE else GONE
        viewBinding?.tvEmptyAcceptedRequest?.visibility =
            if (!requests.isNullOrEmpty()) GONE else VISIBLE
    }
}
