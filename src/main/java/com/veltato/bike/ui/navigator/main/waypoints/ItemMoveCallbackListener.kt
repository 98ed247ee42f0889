/*
 * ItemTouchHelper callback that allows vertical drags only, passes each move to the Listener, and
 * reports when a WayPointViewHolder starts and stops being dragged. Because long-press drag is
 * off, a drag starts only when a caller invokes ItemTouchHelper.startDrag.
 */
package com.veltato.bike.ui.navigator.main.waypoints

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointViewHolder

/**
 * Drags waypoint rows up and down once a drag is started from a row's handle; rows are not swiped.
 */
class ItemMoveCallbackListener(private val listener: Listener) : ItemTouchHelper.Callback() {

    interface Listener {
        fun onRowMoved(fromPosition: Int, toPosition: Int)
        fun onRowSelected(itemViewHolder: WayPointViewHolder)
        fun onRowClear(itemViewHolder: WayPointViewHolder)
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning true tells ItemTouchHelper the move was applied, so the listener has to
        // reorder its data and notify the adapter for the row to move.
        listener.onRowMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only drag starts reach onRowSelected. The idle callback, whose holder is null, goes only
        // to super.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder is WayPointViewHolder) {
            listener.onRowSelected(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // clearView runs when the drag and its settle animation end, so onRowClear marks the
        // drag's end. Other holder types are ignored.
        if (viewHolder is WayPointViewHolder) listener.onRowClear(viewHolder)
    }
}
