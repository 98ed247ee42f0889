/*
 * Base ItemTouchHelper callback that offers left and right swipes only on rows of type
 * SearchRecyclerViewAdapter.TYPE_SAVED_ROUTE and refuses every drag move. Subclasses supply
 * onSwiped.
 */
package com.veltato.bike.ui.navigator.main.searchview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping left or right deletes a row; only saved routes can be swiped away.
 */
abstract class SwipeToDeleteCallback :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder.itemViewType == SearchRecyclerViewAdapter.TYPE_SAVED_ROUTE) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else {
            // Zero swipe directions make every other row type ignore swipe gestures.
            0
        }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false
}
