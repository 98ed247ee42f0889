/*
 * Hosts the activity list screen. bindView creates the presenter, whose start call subscribes to
 * the activity data and then calls setupViews to build the RecyclerView and its adapter. Each list
 * the presenter delivers is passed through updateActivities to the adapter. Tapping a TRIP row
 * opens TripActivity; taps on other types do nothing.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.utils.view.recyclerView.XRRecyclerViewSimpleItemClickListener
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.databinding.FragmentTabActivitiesBinding
import com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip.TripActivity

class TabActivitiesFragment : BaseViewBindingFragment<FragmentTabActivitiesBinding>(FragmentTabActivitiesBinding::inflate) {

    private var adapter: ActivitiesAdapter?= null
    private var presenter: TabActivitiesPresenter?= null

    override fun bindView() {
        super.bindView()
        // The adapter stays null until setupViews runs from start. Any list that arrives before
        // then is silently dropped by the safe call in updateActivities.
        presenter = TabActivitiesPresenter(this)
        presenter?.start()
    }

    fun setupViews() {
        val decoration: RecyclerView.ItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        viewBinding.recyclerView.addItemDecoration(decoration)
        adapter = ActivitiesAdapter()
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.addOnItemTouchListener(object : XRRecyclerViewSimpleItemClickListener() {
            override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int): Boolean {
                (viewBinding.recyclerView.adapter as? ActivitiesAdapter)?.getItemAt(position)?.let {
                    if (it.type == Activity.Type.TRIP) {
                        TripActivity.start(requireContext(), it, it.getFormattedTimeStamp())
                    }
                }
                // Returns true for every tap, including non-trip rows that trigger nothing.
                return true
            }
        })
    }

    companion object {

        @JvmStatic
        fun newInstance(): TabActivitiesFragment {
            return TabActivitiesFragment()
        }
    }

    fun updateActivities(activityList: List<Activity>) {
        adapter?.updateActivities(activityList)
    }
}
