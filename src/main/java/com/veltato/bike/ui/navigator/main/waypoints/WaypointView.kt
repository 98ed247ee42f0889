/*
 * Sets itself up as a waypoint list: it creates its own WayPointsRecyclerViewAdapter and a
 * vertical LinearLayoutManager, and attaches an ItemTouchHelper whose callback is built on that
 * same adapter. The public methods only pass calls on to the adapter or the touch helper, so
 * callers set data, edit mode and listeners through this view.
 */
package com.veltato.bike.ui.navigator.main.waypoints

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter

import it.ralletix.aprilia.navigator.places.model.SearchResult

class WaypointView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private var waypointsAdapter: WayPointsRecyclerViewAdapter?
    private var waypointsTouchHelper: ItemTouchHelper?

    init {
        waypointsAdapter = WayPointsRecyclerViewAdapter()
        adapter = waypointsAdapter
        layoutManager = LinearLayoutManager(context)

        //drag drop & animation:
        val callback = ItemMoveCallbackListener(waypointsAdapter!!)
        waypointsTouchHelper = ItemTouchHelper(callback)
        waypointsTouchHelper?.attachToRecyclerView(this)
    }


    fun setModifyItemEnabled(isEnabled: Boolean) {
        waypointsAdapter?.setModifyItemEnabled(isEnabled)
    }

    fun setData(waypoints: List<SearchResult>) {
        waypointsAdapter?.setData(waypoints)
    }

    fun setItemTouchCallback(callback: WayPointsRecyclerViewAdapter.OnWaypointActionListener) {
        waypointsAdapter?.setItemTouchListener(callback)
    }

    // Begins dragging the given row at once through the attached touch helper.
    fun startDrag(viewHolder: ViewHolder) {
        waypointsTouchHelper?.startDrag(viewHolder)
    }
};
