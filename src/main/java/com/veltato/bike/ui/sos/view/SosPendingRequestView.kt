/*
 * Shows pending SOS requests as a divided vertical list that disappears when empty. Each row's
 * accept or deny tap becomes a callback carrying only the row position. Construction inflates the
 * layout and wires a SosRequestAdapter to the RecyclerView. Callers then register the two
 * listeners and push data through setRequests.
 */
package com.veltato.bike.ui.sos.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.veltato.bike.R
import com.veltato.bike.databinding.LayoutSosPendingRequestBinding
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.request.adapter.SosRequestAdapter
import com.veltato.bike.utils.extension.customViewInflate

class SosPendingRequestView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    /**
     * Both fields are declared above the init block, so their null initializers run before init
     * assigns them rather than resetting them afterwards.
     */
    private var viewBinding: LayoutSosPendingRequestBinding? = null
    private var requestAdapter: SosRequestAdapter? = null

    private var onClickAcceptListener: ((Int) -> Unit)? = null
    private var onClickDenyListener: ((Int) -> Unit)? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        viewBinding =
            customViewInflate(LayoutSosPendingRequestBinding::inflate)
        orientation = VERTICAL

        viewBinding?.rvPendingRequest?.let { recyclerView ->
            requestAdapter = SosRequestAdapter(
                onClickAcceptListener = { position ->
                    onClickAcceptListener?.invoke(position)
                },
                onClickDenyListener = { position ->
                    onClickDenyListener?.invoke(position)
                }
            )
            recyclerView.adapter = requestAdapter
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                // If the drawable cannot be loaded, setDrawable is skipped and the decoration
                // keeps its default divider.
                ContextCompat.getDrawable(
                    context,
                    R.drawable.divider_light_gray_horizontal_1dp
                )?.also(this::setDrawable)
            }.also(recyclerView::addItemDecoration)
        }
    }

    fun setOnClickAcceptListener(onClickAcceptListener: (Int) -> Unit) {
        this.onClickAcceptListener = onClickAcceptListener
    }

    fun setOnClickDenyListener(onClickDenyListener: (Int) -> Unit) {
        this.onClickDenyListener = onClickDenyListener
    }

    fun setRequests(requests: List<SosConnection>?) {
        requestAdapter?.submitList(requests)
        // A null list clears the adapter and hides the view, the same as an empty list.
        visibility = if (!requests.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
