/*
 * Holds the ordered waypoint list and binds each SearchResult to a WayPointViewHolder. Every row
 * also receives the list's first item, last item and size, because its controls depend on them.
 * The caller sets the listener with setItemTouchListener, loads rows with setData and toggles
 * editing with setModifyItemEnabled. Drag callbacks from the item-move helper are forwarded to the
 * same listener.
 */
package com.veltato.bike.ui.navigator.main.waypoints.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.ui.navigator.main.waypoints.ItemMoveCallbackListener
import com.veltato.bike.utils.extension.inflate
import it.ralletix.aprilia.navigator.places.model.SearchResult
import timber.log.Timber

class WayPointsRecyclerViewAdapter() :
    RecyclerView.Adapter<WayPointViewHolder>(), ItemMoveCallbackListener.Listener {

    /**
     * Replaced wholesale by setData. onRowMoved only reports a move and never reorders this list,
     * so a new order reaches it only through a later setData.
     */
    private val mValues = ArrayList<SearchResult>()

    /**
     * Handed to each holder when it is created, so it should be set before holders exist. Holders
     * created earlier keep the old value.
     */
    private var mListener : OnWaypointActionListener? = null

    private var canModify = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WayPointViewHolder {
        val view = parent.inflate(R.layout.fragment_navigator_waypoint_item)
        return WayPointViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: WayPointViewHolder, position: Int) {
        val item: SearchResult = mValues[position]
        holder.bindData(item, mValues.first(), mValues.last(), mValues.size, canModify)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int = mValues.size

    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        Timber.d("onRowMoved")
        mListener?.onItemMoved(fromPosition, toPosition)
    }

    override fun onRowSelected(itemViewHolder: WayPointViewHolder) {
        Timber.d("onRowSelected")
    }

    override fun onRowClear(itemViewHolder: WayPointViewHolder) {
        Timber.d("onRowClear")
        // Fires once the drag helper releases the row, after any number of onRowMoved calls for
        // that drag.
        mListener?.onDragCompleted()
    }

    /**
     * Issues no notify, so rows pick up the new value only when they are next bound.
     */
    fun setModifyItemEnabled(enabled: Boolean) {
        this.canModify = enabled
    }

    fun setData(items: List<SearchResult>) {
        mValues.clear()
        mValues.addAll(items)
        // A full refresh is used because each row's appearance depends on the first item, the last
        // item and the size, which any change can alter.
        notifyDataSetChanged()
    }

    fun clearData() {
        mValues.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): SearchResult? {
        // Returns null instead of throwing when the position is out of range.
        return mValues.getOrNull(position)
    }

    fun setItemTouchListener(callback: OnWaypointActionListener) {
        mListener = callback
    }

    interface OnWaypointActionListener {
        /**
         * On waypoint click
         * @param itemPosition
         * @param editMode     true when the waypoint label is tapped, false when the add icon is tapped
         */
        fun onItemTap(itemPosition: Int, editMode: Boolean)

        /**
         * On waypoint deleted
         * @param itemPosition
         */
        fun onDelete(itemPosition: Int)

        /**
         * On round trip (de)activated
         */
        fun onRoundTripChanged(isRoundTrip : Boolean)

        /**
         * On start drag event
         */
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

        /**
         * Notify items moved
         */
        fun onItemMoved(fromPosition: Int, toPosition: Int)

        /**
         * Notify drag completed
         */
        fun onDragCompleted()
    }
}
