/*
 * Shows the user's own photos stored on the device as a scrolling list, with MyFeedPresenter
 * loading and changing the data. The fragment creates its presenter in onCreate. On every resume
 * the presenter reloads the photo files, has the fragment build a fresh adapter and then pushes
 * the list into it. Each row's popup menu reports share or delete through callbacks. Delete asks
 * for confirmation first, then the presenter removes the entry by position and pushes the shorter
 * list back. The take-picture button opens PhotoActivity, and coming back from it resumes the
 * fragment, which reloads the feed.
 */
package com.veltato.bike.ui.community.tabs.my_feed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.utils.image.XRImageUtils
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentCommunityMyFeedBinding
import com.veltato.bike.databinding.ViewCommunityPhotoItemBinding
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.community.CommunityPost
import com.veltato.bike.ui.community.photo.PhotoActivity

class MyFeedFragment : BaseViewBindingFragment<FragmentCommunityMyFeedBinding>(FragmentCommunityMyFeedBinding::inflate) {

    /**
     * Null until setupViews runs, and replaced with a new instance on every resume.
     */
    private var adapter: FeedRecyclerViewAdapter? = null
    /**
     * Assigned in onCreate, which runs before onViewCreated and onResume call into it.
     */
    private lateinit var presenter: MyFeedPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = MyFeedPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()

        viewBinding.myFeedTakePictureButton.setOnClickListener {
            onTakePicture()
        }
    }

    override fun onResume() {
        super.onResume()
        // The feed is reloaded here rather than once in onViewCreated, so photos taken in
        // PhotoActivity show up when the user returns.
        presenter.onResume()
    }

    private fun deleteItem(item: CommunityPost, position: Int) {
        // Only the position reaches the presenter, which removes that index from its file and post
        // lists and deletes the file. Cancelling the dialog leaves everything unchanged.
        createMessageDialog(
                requireContext(),
                R.string.fun_photo_delete_item_title_alert,
                R.string.fun_photo_delete_item_message_alert,
                positiveBtnFn = {
                    presenter.deletePost(position)
                },
                negativeBtnFn = {}
            ).show()
    }

    private fun shareItem(item: CommunityPost) {
        presenter.sharePost(item)
    }

    private fun onTakePicture() {
        PhotoActivity.start(requireContext())
    }

    /**
     * Called by the presenter on each resume, so the recycler gets a new adapter and layout
     * manager every time.
     */
    fun setupViews() {
        adapter = FeedRecyclerViewAdapter(
            onShareItem = { item -> shareItem(item) },
            onDeleteItem = { item, position -> deleteItem(item, position) }
        )
        viewBinding.myFeedRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.myFeedRecyclerView.adapter = adapter
    }

    /**
     * If the recycler has no FeedRecyclerViewAdapter yet, the rows stay untouched but the empty
     * view is still toggled: an empty list shows it, and any entry hides it.
     */
    internal fun updateList(list: List<CommunityPost>) {
        (viewBinding.myFeedRecyclerView.adapter as? FeedRecyclerViewAdapter)?.updateData(list)
        viewBinding.emptyView.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
    }

    class FeedRecyclerViewAdapter(
        private var mValues: List<CommunityPost> = arrayListOf(),
        private val onShareItem: (item: CommunityPost) -> Unit,
        private val onDeleteItem: (item: CommunityPost, position: Int) -> Unit,
    ) : RecyclerView.Adapter<FeedRecyclerViewAdapter.ViewHolder>() {

        private val TAG = FeedRecyclerViewAdapter::class.java.name

        init {
            // Ids come from getItemId, which returns the position, so row 3 always has id 3
            // whatever post sits there.
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ViewCommunityPhotoItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mValues[position]

            // Reads and decodes the file from disk on the main thread each time a row is bound,
            // passing 800 as the requested size for sampling.
            val bitmap = XRImageUtils.decodeSampledBitmapFromPath(item.image, 800)
            holder.feedImage.setImageBitmap(bitmap)


            Log.d(TAG, "item ${item.image}")
        }

        override fun getItemCount(): Int = mValues.size

        fun updateData(data: List<CommunityPost>) {
            mValues = data
            // Rebinds every row, so every visible image is decoded again.
            notifyDataSetChanged()
        }

        override fun getItemId(position: Int): Long = position.toLong()

        inner class ViewHolder(itemBinding: ViewCommunityPhotoItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            val feedImage = itemBinding.feedPhoto
            val feedDate = itemBinding.feedDate
            val feedActionButton = itemBinding.feedAction

            init {
                feedActionButton.setOnClickListener {
                    val menu = PopupMenu(itemView.context, it)
                    menu.menuInflater.inflate(
                        R.menu.fragment_my_feed_item_menu,
                        menu.menu
                    )
                    // layoutPosition is read when a menu item is picked. getOrNull skips the
                    // action if that position no longer indexes mValues, such as -1 after the row
                    // was removed. The listener returns true for every item.
                    menu.setOnMenuItemClickListener { menuItem ->
                        mValues.getOrNull(layoutPosition)?.let { item ->
                            when (menuItem.itemId) {
                                R.id.actionShare -> {
                                    onShareItem(item)
                                }
                                R.id.actionDelete -> {
                                    onDeleteItem(item, layoutPosition)
                                }
                                else -> {}
                            }
                        }
                        return@setOnMenuItemClickListener true
                    }
                    menu.show()
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = MyFeedFragment()
    }
}
