/*
 * Shows the drawables returned by PhotoUtils.getStickers in a three-column grid. On view creation
 * the fragment builds a MyStickersPresenter, and its start call comes back into setupViews, which
 * creates the adapter and attaches it to the RecyclerView with a GridLayoutManager. The nested
 * adapter puts each Drawable directly into the item's ImageView and uses the list position as the
 * stable id.
 */
package com.veltato.bike.ui.community.tabs.stickers

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentCommunityStickersBinding
import com.veltato.bike.databinding.ViewCommunityStickerGridItemBinding
import com.veltato.bike.ui.community.PhotoUtils

/**
 * A fragment showing the available stickers in a grid.
 */
class MyStickersFragment :
    BaseViewBindingFragment<FragmentCommunityStickersBinding>(FragmentCommunityStickersBinding::inflate) {

    /**
     * Stays null until setupViews runs through the presenter.
     */
    private var adapter: StickersRecyclerViewAdapter? = null
    private lateinit var presenter: MyStickersPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here, after super.onViewCreated, so that setupViews can read
        // viewBinding when start calls back into it.
        presenter = MyStickersPresenter(this)
        presenter.start()
    }

    fun setupViews() {
        // The sticker list is read once, so the grid does not change until setupViews runs again
        // with a new adapter.
        val stickers:List<Drawable> = PhotoUtils.getStickers(requireContext())

        adapter = StickersRecyclerViewAdapter(stickers)

        with(viewBinding) {
            stickersRecyclerView.adapter = adapter
            stickersRecyclerView.layoutManager = GridLayoutManager(context, 3)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = MyStickersFragment()
    }

    class StickersRecyclerViewAdapter(private val mValues: List<Drawable>
    ) : RecyclerView.Adapter<StickersRecyclerViewAdapter.ViewHolder>() {

        init {
            // The ids come from getItemId and are just positions. This is consistent only because
            // mValues is fixed at construction and never reordered.
            setHasStableIds(true)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            // attachToRoot is false because RecyclerView adds the item view to the grid itself.
            val itemView = ViewCommunityStickerGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mValues[position]
            holder.imageView.setImageDrawable(item)
        }

        override fun getItemCount(): Int = mValues.size

        /**
         * For five stickers the ids are 0 to 4, and each matches its index in mValues.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        inner class ViewHolder(itemBinding: ViewCommunityStickerGridItemBinding) :
            RecyclerView.ViewHolder(itemBinding.getRoot()) {
            val imageView: ImageView = itemBinding.stickerImage

        }
    }

}
