/*
 * Renders one row of the waypoint list for a SearchResult and turns taps on its label, add,
 * delete, round-trip and drag controls into calls on the adapter's OnWaypointActionListener. The
 * adapter creates each holder with its listener and calls bindData on every bind. bindData stores
 * the canModify flag that the init listeners read, chooses which icons and margins to show from
 * the row's position and the list's first item, last item and size, and resets the label and
 * delete click listeners, because a recycled holder may have been set up for another row.
 * canDropOver reports false for rows whose label contains the current-position or starting-point
 * text.
 */
package com.veltato.bike.ui.navigator.main.waypoints.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.databinding.FragmentNavigatorWaypointItemBinding
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import it.ralletix.aprilia.navigator.places.model.SearchResult
import timber.log.Timber

class WayPointViewHolder(
    itemView: View, val listener: WayPointsRecyclerViewAdapter.OnWaypointActionListener?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binding for the current item view
     */
    private val viewBinding: FragmentNavigatorWaypointItemBinding =
        FragmentNavigatorWaypointItemBinding.bind(itemView)

    private val context: Context = itemView.context

    /**
     * Holds the last value passed to bindData. The init label listener and the drag touch listener
     * read it when the user touches them, so a row stays locked until it is bound again with true.
     */
    private var canModify: Boolean = true

    init {
        // Default label listener. bindData replaces it in every case where the card is shown, so
        // this one only acts before the first bind or on a hidden row.
        viewBinding.waypointLabel.setOnClickListener {
            Timber.d("CLICK!!!!!!")

            if (canModify) {
                listener?.onItemTap(bindingAdapterPosition, true)
            }
        }

        viewBinding.addIcon.setOnClickListener {
            Timber.d("CLICK ADD BUTTON!!!!!!")

            // Passes editMode false so the listener knows the add icon, not the label, was tapped.
            // Unlike the label, this click ignores canModify, but bindData either hides the icon
            // or sets its visibility from canModify.
            listener?.onItemTap(bindingAdapterPosition, false)
        }

        // Returning true consumes every touch on the handle. Only ACTION_DOWN while canModify is
        // true hands this holder to the listener to start a drag.
        viewBinding.dragIcon.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && canModify) {
                listener?.onStartDrag(this)
            }

            true
        }
    }

    fun canDropOver(): Boolean {
        // Matches by containment in the displayed label text, not by the SearchResult, so the
        // answer depends on the text last set by bindData.
        return !(viewBinding.waypointLabel.text.contains(itemView.context.getString(R.string.navigator_waypoints_your_position_label)) ||
                viewBinding.waypointLabel.text.contains(itemView.context.getString(R.string.navigator_waypoints_starting_point_label)))
    }

    fun bindData(
        item: SearchResult, firstItem: SearchResult, lastItem: SearchResult, itemSize: Int, canModify: Boolean
    ) {
        Timber.d(item.address)

        // A round trip is encoded as the last waypoint carrying the starting-point label. A tap
        // requests the opposite state: if the last address equals that label, it calls
        // onRoundTripChanged(false). lastItem is the one captured at this bind.
        viewBinding.roundTripIcon.setOnClickListener {
            val isRoundTrip = lastItem.address == context.resources.getString(R.string.navigator_waypoints_starting_point_label)
            listener?.onRoundTripChanged(!isRoundTrip)
        }

        if (lastItem.address == context.resources.getString(R.string.navigator_waypoints_starting_point_label)) {
            viewBinding.roundTripIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_roundtrip
                )
            )
        } else {
            viewBinding.roundTripIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_oneway
                )
            )
        }

        // Stored before branching so the init listeners use this bind's value.
        this.canModify = canModify

        // With two items and the user's location first, the location row is hidden entirely and
        // the second row carries all the controls (next branch).
        if (itemSize == 2 && bindingAdapterPosition == 0 && firstItem.isYourLocation) {
            viewBinding.cardRowView.hide()
            viewBinding.deleteIcon.hide()
            viewBinding.addIcon.hide()
            viewBinding.roundTripIcon.hide()
            viewBinding.imvIcon.hide()
            viewBinding.imvPath.hide()
        } else {
            viewBinding.cardRowView.show()
            // Drops the text from the last comma onward, e.g. "Via Roma 1, Milano" shows "Via Roma
            // 1". An address with no comma is shown whole.
            viewBinding.waypointLabel.text = if (item.address.lastIndexOf(",") != -1) item.address.substring(
                0, item.address.lastIndexOf(",")
            ) else item.address

            // Here firstItem is the user's location and position 0 was handled above, so this is
            // position 1. As the only visible row, it gets the add and round-trip controls, no
            // drag or delete, no start/end icons, and small margins.
            if (itemSize == 2 && firstItem.isYourLocation) {
                viewBinding.deleteIcon.hide()
                viewBinding.addIcon.isVisible = canModify
                viewBinding.roundTripIcon.show()
                viewBinding.waypointLabel.setOnClickListener {
                    if (canModify) {
                        listener?.onItemTap(bindingAdapterPosition, true)
                    }
                }
                viewBinding.dragIcon.hide()
                viewBinding.imvIcon.hide()
                viewBinding.imvPath.hide()

                val layoutParams = viewBinding.cardRowView.layoutParams
                (layoutParams as RelativeLayout.LayoutParams).marginStart =
                    context.resources.getDimension(com.elnobex.utils.R.dimen.margin_s).toInt()
                layoutParams.marginEnd =
                    context.resources.getDimension(com.elnobex.utils.R.dimen.waypoint_field_small).toInt()
                viewBinding.cardRowView.layoutParams = layoutParams
            } else {
                val layoutParams = viewBinding.cardRowView.layoutParams

                (layoutParams as RelativeLayout.LayoutParams).marginStart =
                    context.resources.getDimension(com.elnobex.utils.R.dimen.margin_xl).toInt()
                layoutParams.marginEnd =
                    context.resources.getDimension(com.elnobex.utils.R.dimen.waypoint_field_large).toInt()
                // Set for every row in this branch. The first-row, three-item and return-to-start
                // checks below hide it again.
                viewBinding.dragIcon.isVisible = canModify

                // The first row is the start point, so it cannot be dragged or deleted. Its label
                // tap is disabled by an empty listener that replaces any earlier one. It gets a
                // smaller end margin and the start icon, and its path guidelines run from 0.6 to
                // 1.0, while other rows start at 0.0.
                if (bindingAdapterPosition == 0) {
                    viewBinding.deleteIcon.hide()
                    viewBinding.addIcon.isVisible = canModify
                    viewBinding.roundTripIcon.isVisible = canModify
                    viewBinding.dragIcon.hide()
                    viewBinding.waypointLabel.setOnClickListener {}

                    layoutParams.marginEnd =
                        context.resources.getDimension(com.elnobex.utils.R.dimen.waypoint_field_small).toInt()
                    viewBinding.imvIcon.show()
                    viewBinding.imvIcon.setImageResource(R.drawable.ic_start_point)
                    viewBinding.imvPath.show()
                    viewBinding.guidelineStart.setGuidelinePercent(0.6f)
                    viewBinding.guidelineEnd.setGuidelinePercent(1.0f)
                } else {
                    viewBinding.deleteIcon.isVisible = canModify
                    viewBinding.addIcon.hide()
                    viewBinding.roundTripIcon.hide()

                    viewBinding.deleteIcon.setOnClickListener {
                        // The position is read when the user clicks, not when the row is bound,
                        // since the row may have moved since binding.
                        if (bindingAdapterPosition != 0) {
                            listener?.onDelete(bindingAdapterPosition)
                        }
                    }

                    viewBinding.waypointLabel.setOnClickListener {
                        if (canModify) {
                            listener?.onItemTap(bindingAdapterPosition, true)
                        }
                    }

                    // A round trip with one destination has three rows: start, destination,
                    // return-to-start. That lone destination at position 1 loses delete and drag,
                    // so it cannot be removed or reordered.
                    if (itemSize == 3 && bindingAdapterPosition == 1 && lastItem.address == context.resources.getString(R.string.navigator_waypoints_starting_point_label)) {
                        viewBinding.deleteIcon.hide()
                        viewBinding.dragIcon.hide()
                    }

                    // The last row gets the end icon with guidelines 0.0 to 0.5, while middle rows
                    // use 0.0 to 1.0. If the last row is the return-to-start entry, it is also
                    // locked: no drag, no delete, no label tap.
                    if (bindingAdapterPosition == itemSize - 1) {
                        if(item.address == context.resources.getString(R.string.navigator_waypoints_starting_point_label)) {
                            viewBinding.dragIcon.hide()
                            viewBinding.deleteIcon.hide()
                            viewBinding.waypointLabel.setOnClickListener {}
                        }

                        viewBinding.imvIcon.show()
                        viewBinding.imvIcon.setImageResource(R.drawable.ic_end_point)
                        viewBinding.imvPath.show()
                        viewBinding.guidelineStart.setGuidelinePercent(0.0f)
                        viewBinding.guidelineEnd.setGuidelinePercent(0.5f)
                    } else {
                        viewBinding.imvIcon.show()
                        viewBinding.imvIcon.setImageResource(R.drawable.ic_end_point)
                        viewBinding.imvPath.show()
                        viewBinding.guidelineStart.setGuidelinePercent(0.0f)
                        viewBinding.guidelineEnd.setGuidelinePercent(1.0f)
                    }
                }

                // Reassigned so the margin changes, including the first row's marginEnd override,
                // are applied to the view.
                viewBinding.cardRowView.layoutParams = layoutParams
            }
        }
    }

}
