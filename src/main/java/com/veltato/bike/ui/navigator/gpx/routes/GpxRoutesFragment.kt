/*
 * Shows the routes from the view model's RoutesState in a RecyclerView through a private adapter.
 * Dragging a row swaps it in the adapter's local list right away and sends an UpdateIndex command
 * to the view model. Each onResume installs the toolbar import button, which opens the system file
 * picker, and sends LoadRoutes. A picked file opens ImportRouteFragment and a tapped row opens
 * EditRouteFragment. Both are pushed onto GpxActivity's container with a back-stack entry.
 */
package com.veltato.bike.ui.navigator.gpx.routes

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.here.time.Duration
import com.veltato.bike.R
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.databinding.FragmentGpxRoutesBinding
import com.veltato.bike.databinding.ItemGpxRouteBinding
import com.veltato.bike.ui.navigator.gpx.GpxActivity
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteFragment
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteFragment
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesContract.Command
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesContract.State
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Collections
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The library of imported GPX routes: tap a route to see it, drag to reorder, import a new file
 * from the toolbar.
 */
@AndroidEntryPoint
class GpxRoutesFragment :
    Hilt_GpxRoutesFragment<FragmentGpxRoutesBinding>(FragmentGpxRoutesBinding::inflate) {

    /**
     * Scoped to this fragment. viewModels() uses the default factory, which the Hilt base class
     * wraps.
     */
    private val viewModel: GpxRoutesViewModel by viewModels()
    /**
     * Belongs to the fragment rather than its view, so it outlives view recreation. bindView sets
     * it on each new RecyclerView, and the next RoutesState refills it.
     */
    private val routesAdapter = RoutesAdapter { route -> show(EditRouteFragment.newInstance(route)) }

    /**
     * Registered as a property initializer so registration happens during construction, which the
     * Activity Result API requires before the fragment starts. A null Uri means the picker was
     * cancelled, and nothing is shown.
     */
    private val pickGpxFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        uri?.let { show(ImportRouteFragment.newInstance(it)) }
    }

    override fun bindView() {
        viewBinding.rvRoutes.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.rvRoutes.adapter = routesAdapter
        // Vertical drag only. Swipe directions are 0, so onSwiped never runs, and SimpleCallback
        // starts a drag on long press by default.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // onMove fires each time the dragged row passes a neighbour. Dragging row 0 down
                // to row 2 usually gives two calls, (0, 1) then (1, 2), each swapped locally and
                // sent as its own UpdateIndex.
                val from = viewHolder.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                routesAdapter.move(from, to)
                viewModel.sendCommand(Command.UpdateIndex(from, to))
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(viewBinding.rvRoutes)
    }

    override fun bindState() {
        // Only RoutesState emissions are handled here. The collection runs in the view lifecycle
        // scope, so it stops when the view is destroyed and a new one starts with the next
        // bindState.
        viewModel.uiState.filterIsInstance<State.RoutesState>().onEach { state ->
            routesAdapter.submit(state.data)
            // An empty list shows the tvEmpty placeholder, and any route hides it.
            viewBinding.tvEmpty.visibility = if (state.data.isEmpty()) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar button and the list are refreshed each time the library shows again, e.g.
        // after an import or a rename.
        (activity as? GpxActivity)?.setupRightToolbarButton(R.string.gpx_routes_button_import) {
            pickGpxFile.launch(arrayOf("*/*"))
        }
        viewModel.sendCommand(Command.LoadRoutes)
    }

    /**
     * Does nothing if the host is not a GpxActivity. Otherwise the new fragment replaces
     * R.id.container's content with a back-stack entry, so Back returns here and onResume reloads
     * the list.
     */
    private fun show(fragment: Fragment) {
        (activity as? GpxActivity)?.replaceFragment(R.id.container, fragment, addToBackStack = true)
    }

    /**
     * Keeps its own mutable copy of the routes so drags can reorder rows without waiting for a new
     * state.
     */
    private class RoutesAdapter(private val onClick: (Route) -> Unit) :
        RecyclerView.Adapter<RoutesAdapter.RouteViewHolder>() {
        private val routes = mutableListOf<Route>()

        class RouteViewHolder(val binding: ItemGpxRouteBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Replaces the whole list and rebinds every row, since no diff is computed.
         */
        fun submit(list: List<Route>) {
            routes.clear()
            routes.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Collections.swap exchanges the two entries; for example, move(1, 2) turns [A, B, C] into
         * [A, C, B]. notifyItemMoved animates the row instead of rebinding the list.
         */
        fun move(from: Int, to: Int) {
            Collections.swap(routes, from, to)
            notifyItemMoved(from, to)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RouteViewHolder(ItemGpxRouteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = routes.size

        override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
            val route = routes[position]
            holder.binding.tvTitle.text = route.title
            // route.duration is read as seconds. For example, 3600 becomes
            // Duration.ofSeconds(3600), one hour, before getDurationText formats it.
            holder.binding.tvInfo.text = "${Route.getDistanceText(route.distance)} · " +
                Route.getDurationText(Duration.ofSeconds(route.duration))
            // A null thumbnail path gives a null bitmap and clears the image. decodeFile also
            // returns null for a file it cannot decode.
            holder.binding.ivThumbnail.setImageBitmap(route.thumbnailPath?.let(BitmapFactory::decodeFile))
            // Captures this row's Route. It stays correct after a drag because the view moves
            // together with its item.
            holder.binding.root.setOnClickListener { onClick(route) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = GpxRoutesFragment()
    }
}
