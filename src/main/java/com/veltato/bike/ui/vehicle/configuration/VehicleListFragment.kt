/*
 * Shows a vehicle list or a guest empty state, chosen each time the view is created from the app
 * status in DataManager. For non-guests, a LiveData query for the current user's vehicles feeds
 * each emission into the nested adapter. The adapter puts a header row with an add button ahead of
 * the vehicles, and both kinds of tap open the vehicle detail screen. The fragment stays
 * registered on the default EventBus from onCreate to onDestroy, and it reloads on every app
 * status event. internalReload replaces it with a fresh instance in the home content container.
 */
package com.veltato.bike.ui.vehicle.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.utils.image.XRImageUtils
import com.elnobex.utils.resources.XRResourcesUtils
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.DataManager.AppStatus
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.events.AppStatusEvent
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.database.livedata.VehicleLiveData
import com.veltato.bike.databinding.FragmentEmptyStateBinding
import com.veltato.bike.databinding.FragmentVehicleListBinding
import com.veltato.bike.databinding.FragmentVehicleListHeaderItemBinding
import com.veltato.bike.databinding.FragmentVehicleListItemBinding
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.utils.extension.setOnSafeClickListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

@AndroidEntryPoint
class VehicleListFragment() : Hilt_VehicleListFragment() {

    @Inject
    lateinit var appPermissionManager: AppPermissionManager

    // States
    private var binding: FragmentVehicleListBinding? = null
    /**
     * Only the guest branch of onCreateView sets this, and only the other branch sets binding, so
     * a given view fills just one of the two.
     */
    private var emptyBinding: FragmentEmptyStateBinding? = null
    /**
     * This is set at the start of every onCreateView, so reading it before the first view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var appStatus: AppStatus
    private lateinit var vehicleDataProvider: VehicleLiveData
    /**
     * This keeps the query from the latest setupLayout, which runs only for non-guest views.
     */
    private var vehicleLiveData: LiveData<List<Vehicle>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the subscription across view
        // recreation, not just while a view exists.
        EventBus.getDefault().register(this)
        // The provider is scoped to this fragment, so the same VehicleLiveData instance outlives
        // the view and is reused when setupLayout runs again.
        vehicleDataProvider = ViewModelProvider(this)[VehicleLiveData::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The status is re-read on every view creation, so a login or logout shows up once the
        // view is rebuilt.
        appStatus = DataManager.getAppStatus()
        return when (appStatus) {
            AppStatus.GUEST -> {
                val emptyStateBinding =
                    FragmentEmptyStateBinding.inflate(inflater, container, false)
                emptyStateBinding.emptyStateTitle.text =
                    getString(R.string.empty_state_vehicles_guest_title)
                emptyStateBinding.emptyStateDescription.text =
                    getString(R.string.empty_state_vehicles_guest_description)
                emptyStateBinding.emptyStateAction.text =
                    getString(R.string.empty_state_vehicles_guest_action_button)
                // This is the guest layout's only action. It opens authentication and does not
                // change this fragment directly.
                emptyStateBinding.emptyStateAction.setOnClickListener {
                    AuthenticationActivity.start(requireContext())
                }
                emptyBinding = emptyStateBinding
                emptyStateBinding.root
            }

            else -> {
                binding = FragmentVehicleListBinding.inflate(inflater, container, false)
                setupLayout()
                // This is non-null because it was assigned two lines above on the same thread.
                binding!!.root
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseAnalytics.setScreen(requireActivity(), "vehicles")
        // This runs for both guest and non-guest layouts.
        requestPermissionIfNeeded()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Two separate transactions remove this fragment and then add a new instance to
     * R.id.home_content. The new instance runs onCreateView again and re-reads the status. Both
     * commits are asynchronous but run in order.
     */
    override fun internalReload() {
        (activity as? AppCompatActivity)?.apply {
            supportFragmentManager.run {
                beginTransaction().apply {
                    remove(this@VehicleListFragment)
                    commit()
                }
                beginTransaction().apply {
                    add(R.id.home_content, newInstance())
                    commit()
                }
            }
        }
    }

    // Public Methods

    companion object {
        @JvmStatic
        fun newInstance(): VehicleListFragment {
            return VehicleListFragment()
        }
    }

    // Private Methods
    private fun setupLayout() {
        // RecyclerView
        binding?.vehicleListRecyclerView?.let { recyclerView ->
            recyclerView.adapter = VehicleListRecyclerViewAdapter(
                emptyList(),
                { vehicleItem ->
                    VehicleDetailActivity.start(requireContext(), vehicleItem)
                },
                {
                    // With no vehicle argument, the detail screen is opened from the header's add
                    // button.
                    VehicleDetailActivity.start(requireContext())
                }
            )
        }


        // get all vehicles from database
        val database = AppDatabase.INSTANCE
        // The user id is passed as it is, including null when there is no current user.
        val generalQuery = vehicleDataProvider.getAll(database.vehicle(), DataManager.getCurrentUser()?.id)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Each
        // emission is launched in the fragment's lifecycleScope, so the update runs in a coroutine
        // instead of inline in the callback.
        generalQuery.observe(viewLifecycleOwner) { data ->
            lifecycleScope.launch {
                updateVehicleList(data)
            }
        }
        vehicleLiveData = generalQuery

    }

    internal fun updateVehicleList(vehicleList: List<Vehicle>) {
        // The safe cast and safe calls turn this into a no-op when no list binding exists, as in
        // the guest layout, or when no adapter is set.
        val excludedFirstItemPositionAdapter = binding?.vehicleListRecyclerView?.adapter as? VehicleListRecyclerViewAdapter
        excludedFirstItemPositionAdapter?.updateVehicleList(vehicleList)
    }

    /**
     * Position 0 is always the header, and position p ≥ 1 shows items[p - 1]. For example, with 3
     * vehicles getItemCount is 4, and position 2 binds items[1].
     */
    class VehicleListRecyclerViewAdapter(
        private var items: List<Vehicle>,
        private val itemClickCallback: (Vehicle) -> Unit,
        private val newClickCallback: () -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * This is assigned in onAttachedToRecyclerView, and onBindViewHolder reads its width to
         * size decoded photos.
         */
        private lateinit var recyclerView: RecyclerView

        enum class Type {
            HEADER, ITEM
        }

        inner class ViewHolderHeader(val itemBinding: FragmentVehicleListHeaderItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root)

        inner class ViewHolderItem(val itemBinding: FragmentVehicleListItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root)


        init {
            /**
             * Because getItemId returns the position, the IDs track rows by slot rather than by
             * vehicle.
             */
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                // View types are the ordinals from getItemViewType, matched back here.
                Type.HEADER.ordinal -> {
                    val itemBinding = FragmentVehicleListHeaderItemBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                    ViewHolderHeader(itemBinding).apply {
                        itemBinding.vehicleListHeaderAddButton.setOnClickListener {
                            newClickCallback.invoke()
                        }
                    }
                }

                Type.ITEM.ordinal -> {
                    val itemBinding =
                        FragmentVehicleListItemBinding.inflate(layoutInflater, parent, false)
                    ViewHolderItem(itemBinding).apply {
                        itemView.setOnSafeClickListener {
                            // The position is read at click time and shifted past the header.
                            // getOrNull absorbs NO_POSITION (-1 becomes -2) and positions beyond a
                            // list that has since shrunk.
                            items.getOrNull(adapterPosition - 1)?.let {
                                itemClickCallback.invoke(it)
                            }
                        }
                    }
                }

                else -> {
                    // This is reached only if getItemViewType returns a value other than the two
                    // ordinals.
                    throw RuntimeException("Cannot inflate layout: unknown viewType")
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Header holders need no per-position data, so only item rows are bound.
            if (holder is ViewHolderItem) {
                val itemHolder = holder
                // Item rows start at position 1, so the index here is at least 0.
                items[position - 1].let {
                    itemHolder.itemBinding.run {
                        vehicleListItemNameLabel.text = it.name
                        // set photo
                        (DataManager.getVehiclePhotoFile(it))?.let { photoFile ->
                            vehicleListItemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                            vehicleListItemImage.alpha = 1f
                            // The photo is decoded with recyclerView.width as the target size, so
                            // a large file is sampled down to roughly the list's width.
                            vehicleListItemImage.setImageBitmap(
                                XRImageUtils.decodeSampledBitmapFromFile(
                                    photoFile,
                                    recyclerView.width
                                )
                            )
                        } ?: run {
                            // Placeholder Bike image
                            var resourceId = XRResourcesUtils.getDrawableResourceIdFromName(
                                holder.itemView.context,
                                "ph_" + it.modelId
                            ).takeUnless { id -> id == 0 } ?: R.drawable.ph_vehicle
                            // The resource named "ph_" plus the model id is used when it exists. A
                            // lookup result of 0 means no such drawable, so the generic
                            // placeholder is used instead. A placeholder is shown dimmed at 0.65
                            // alpha, while real photos use full alpha.
                            vehicleListItemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                            vehicleListItemImage.alpha = 0.65f
                            vehicleListItemImage.setImageResource(resourceId)
                        }
                    }
                }
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.recyclerView = recyclerView
        }

        override fun getItemCount(): Int {
            // The extra slot is the header, so an empty list still shows one row with the add
            // button.
            return items.size + 1
        }

        fun updateVehicleList(vehicleList: List<Vehicle>) {
            items = vehicleList
            // The whole list is rebound on each update, with no diffing.
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> Type.HEADER.ordinal
                else -> Type.ITEM.ordinal
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }

    private fun requestPermissionIfNeeded() {
        // The callback runs after the bike permission step. The 200 ms delay postpones the full
        // request, which receives the dashboard model (possibly null) and the status at that
        // moment.
        appPermissionManager.requestBikePermissionIfNeeded {
            lifecycleScope.launch {
                delay(200)
                requestAllPermissions(DataManager.getAssociatedVehicleModel()?.dashboardModel, DataManager.getAppStatus())
            }
        }
    }

    // Events
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppStatusChange(appStatusEvent: AppStatusEvent) {
        // Every status event triggers a reload whatever its content, and it is delivered on the
        // main thread.
        reloadView()
    }
}
