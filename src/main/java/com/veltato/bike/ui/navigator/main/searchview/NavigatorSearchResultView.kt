/*
 * Shows search result rows in a vertical list and reports taps and swipe deletions to listeners
 * set by the caller. It keeps its own copy of the rows next to the adapter. setData fills both
 * copies. A swipe removes the row from both and passes the deleted SavedRoute on. A tap looks up
 * its row by position in the local copy. Lifting a finger anywhere on the list hides the soft
 * keyboard.
 */
package com.veltato.bike.ui.navigator.main.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.utils.device.XRDisplayUtils
import com.elnobex.utils.view.recyclerView.XRRecyclerViewSimpleItemClickListener
import it.ralletix.aprilia.navigator.places.model.SavedRoute

class NavigatorSearchResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {
    /**
     * Mirror of the rows given to the adapter. Click and swipe positions index into it, so it must
     * stay in step with what the adapter shows.
     */
    private val searchResults = mutableListOf<SearchRecyclerViewAdapter.IRow>()

    private val searchAdapter = SearchRecyclerViewAdapter()

    private var onClickItemListener: ((SearchRecyclerViewAdapter.IRow) -> Unit)? = null
    private var onDeleteRouteListener: ((SavedRoute) -> Unit)? = null

    init {
        adapter = searchAdapter
        layoutManager = LinearLayoutManager(context)
        setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                XRDisplayUtils.hideSoftInput(view)
            }
            // Returning false leaves the touch unconsumed, so scrolling, swiping and item clicks
            // still receive it.
            false
        }

        ItemTouchHelper(object : SwipeToDeleteCallback() {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.bindingAdapterPosition
                // Precondition: the swiped row must be a SavedRouteRow, otherwise this cast
                // throws.
                val row = searchResults[position] as SearchRecyclerViewAdapter.SavedRouteRow
                // The local list and the adapter drop the same rows, including a header the adapter
                // removes with its last route, so later click positions still match the shown rows.
                searchResults.removeAt(position)
                val countBefore = searchAdapter.itemCount
                searchAdapter.removeSavedRoute(position)
                // If more than one item disappeared, the adapter also dropped the row just above.
                // For example, going from 5 items to 3 is a drop of 2, so the local row at
                // position - 1 goes too.
                if (countBefore - searchAdapter.itemCount > 1) {
                    searchResults.removeAt(position - 1)
                }
                onDeleteRouteListener?.invoke(row.savedRoute)
            }
        }).attachToRecyclerView(this)

        addOnItemTouchListener(object : XRRecyclerViewSimpleItemClickListener() {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int): Boolean {
                // The click position is used directly as an index into the local list, which is
                // why deletions must keep that list aligned.
                val row = searchResults[position]
                onClickItemListener?.invoke(row)
                return true
            }
        })
    }

    fun setData(totalResults: List<SearchRecyclerViewAdapter.IRow>) {
        searchResults.clear()
        searchResults.addAll(totalResults)
        // The same list feeds the local copy and the adapter, so positions match right after a
        // refresh.
        searchAdapter.refresh(totalResults)
    }

    fun setOnDeleteRouteListener(onDeleteRouteListener: (SavedRoute) -> Unit) {
        this.onDeleteRouteListener = onDeleteRouteListener
    }

    fun setOnClickItemListener(onClickItemListener: (SearchRecyclerViewAdapter.IRow) -> Unit) {
        this.onClickItemListener = onClickItemListener
    }
}
