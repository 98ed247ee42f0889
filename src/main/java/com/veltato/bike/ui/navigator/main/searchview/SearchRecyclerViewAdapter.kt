/*
 * Shows one list that mixes section headers, search results, saved routes and saved destinations,
 * all drawn with the same item layout. Rows are IRow objects kept in mValues. getItemViewType maps
 * each row class to a type constant, and onBindViewHolder casts the row back by that constant and
 * shows one of the two text views. refresh replaces the whole list. removeSavedRoute deletes one
 * saved route row, plus the row before it when no other saved route remains.
 */
package com.veltato.bike.ui.navigator.main.searchview

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veltato.bike.databinding.FragmentNavigatorSearchItemBinding

import it.ralletix.aprilia.navigator.places.model.SavedRoute
import it.ralletix.aprilia.navigator.places.model.SearchResult

class SearchRecyclerViewAdapter
    : RecyclerView.Adapter<SearchRecyclerViewAdapter.ViewHolder>() {

    // Rows in display order; adapter positions and removeSavedRoute's index point straight into
    // this list.
    private val mValues = ArrayList<IRow>()

    interface IRow

    // title goes to TextView.setText(Int), so it is a string resource id, not text.
    class HeaderRow(val title: Int) : IRow

    class SearchResultRow(val searchResult: SearchResult) : IRow
    class SavedRouteRow(val savedRoute: SavedRoute) : IRow
    class SavedDestinationRow(val savedRoute: SavedRoute) : IRow


    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_SEARCH_RESULT = 1
        const val TYPE_SAVED_ROUTE = 2
        const val TYPE_SAVED_DESTINATION = 3
    }


    init {
        // getItemId returns the position itself, so an id belongs to a slot, not to the row in it.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
                FragmentNavigatorSearchItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // itemViewType comes from getItemViewType for this same position, so each cast matches the
        // row class that chose the type.
        when (holder.itemViewType) {
            TYPE_HEADER -> onBindHeader(holder, mValues[position] as HeaderRow)
            TYPE_SEARCH_RESULT -> onBindSearchResult(holder, mValues[position] as SearchResultRow)
            TYPE_SAVED_ROUTE -> onBindSavedRoute(holder, mValues[position] as SavedRouteRow)
            TYPE_SAVED_DESTINATION -> onBindSavedDestination(
                    holder,
                    mValues[position] as SavedDestinationRow
            )
            else -> throw IllegalArgumentException()
        }
    }

    private val waypointSeparator = " - "

    private fun onBindHeader(holder: ViewHolder, row: HeaderRow) {
        holder.mSectionTitleView.setText(row.title)
        // Both visibilities are set on every bind because a recycled holder may last have shown
        // another row type.
        holder.mSectionTitleView.visibility = View.VISIBLE
        holder.mTitleView.visibility = View.GONE
    }

    private fun onBindSearchResult(holder: ViewHolder, row: SearchResultRow) {
        holder.mTitleView.text = row.searchResult.address
        holder.mSectionTitleView.visibility = View.GONE
        holder.mTitleView.visibility = View.VISIBLE
    }

    private fun onBindSavedDestination(holder: ViewHolder, row: SavedDestinationRow) {
        // Waypoint addresses are joined in order, so A, B and C become "A - B - C"; an empty
        // routeList gives empty text.
        holder.mTitleView.text =
                row.savedRoute.routeList.joinToString(waypointSeparator) { it.address }
        holder.mSectionTitleView.visibility = View.GONE
        holder.mTitleView.visibility = View.VISIBLE
    }

    private fun onBindSavedRoute(holder: ViewHolder, row: SavedRouteRow) {
        holder.mTitleView.text =
                row.savedRoute.routeList.joinToString(waypointSeparator) { it.address }
        holder.mSectionTitleView.visibility = View.GONE
        holder.mTitleView.visibility = View.VISIBLE

        // Slides the row 100 pixels left and back over 1.5 s after a 0.5 s delay, each time a
        // saved route row is bound.
        ObjectAnimator.ofFloat(
                holder.itemView,
                "translationX",
                0f,
                -100f,
                0f
        ).apply {
            duration = 1500
            startDelay = 500
            start()
        }

    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    fun refresh(data: List<IRow>) {
        mValues.clear()
        if (data.isNotEmpty())
            this.mValues.addAll(data)
        notifyDataSetChanged()
    }

    fun removeSavedRoute(index: Int) {

        // Out-of-range positions are ignored; with zero saved routes counted nothing is removed
        // either.
        if (index < 0 || index >= mValues.size) return

        // Counts saved route rows across the whole list; the check throws if the Int counter wraps
        // negative.
        var count = 0
        mValues.forEach {
            if (it is SavedRouteRow && ++count < 0)
                throw ArithmeticException("Count overflow has happened.")
        }


        // The last saved route also takes its section header with it
        if (count > 1) {
            mValues.removeAt(index)
            notifyItemRemoved(index)
        } else if (count == 1) {
            mValues.removeAt(index)
            // Position index goes first so that index - 1 still names the row before it; index 5
            // drops 5 then 4, reported as two rows starting at 4.
            mValues.removeAt(index - 1)
            notifyItemRangeRemoved(index - 1, 2)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val it = mValues[position]
        return when (it) {
            is HeaderRow -> TYPE_HEADER
            is SearchResultRow -> TYPE_SEARCH_RESULT
            is SavedRouteRow -> TYPE_SAVED_ROUTE
            is SavedDestinationRow -> TYPE_SAVED_DESTINATION
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Wraps the shared layout's two text views; the bind methods leave only one of them visible.
    inner class ViewHolder(itemBinding: FragmentNavigatorSearchItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

        val mSectionTitleView: TextView = itemBinding.sectionTitle
        val mTitleView: TextView = itemBinding.title


    }
}
