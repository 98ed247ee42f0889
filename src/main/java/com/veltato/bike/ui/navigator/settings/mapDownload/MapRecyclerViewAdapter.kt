/*
 * Shows a list of map packages, with an optional root package placed ahead of the list at position
 * 0. getItem maps adapter positions to packages, with the root shifting every list item down by
 * one, and both the binder and the click listeners use it. Each row shows the package name and
 * download size, plus an action button whose icon depends on whether the package is installed.
 * Taps are passed to the optional select and action callbacks. updateData swaps in new contents,
 * scrolls to the top and rebinds everything, using the RecyclerView reference kept while the
 * adapter is attached.
 */
package com.veltato.bike.ui.navigator.settings.mapDownload

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.utils.formatByteCount
import com.veltato.bike.R
import com.veltato.bike.databinding.FragmentNavigatorMapDataItemBinding
import it.ralletix.aprilia.navigator.OfflineMapManager.MapPackage
import it.ralletix.aprilia.navigator.OfflineMapManager.PackageInstallationState

/**
 * When mRootPackage is non-null it takes position 0 and every element of mValues moves down by
 * one. Either callback may be null, and a tap of that kind then has no effect.
 */
class MapRecyclerViewAdapter(
    private var mRootPackage: MapPackage?,
    private var mValues: List<MapPackage>,
    private val actionFun: ((MapPackage) -> Unit)? = null,
    private val selectFun: ((MapPackage) -> Unit)? = null
) : RecyclerView.Adapter<MapRecyclerViewAdapter.ViewHolder>() {

    /**
     * Set only between attach and detach, so scrolling and the layout animation are skipped while
     * the adapter is detached.
     */
    private var mRecyclerView: RecyclerView? = null

    init {
        // getItemId returns the position, so a stable id belongs to a row slot, not to a
        // particular package.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FragmentNavigatorMapDataItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.mTitleView.text = item.name

        // For example, the root row at position 0 gets its formatted size wrapped in the
        // entire-area string, while every other row shows the formatted size alone.
        holder.mDescriptionView.text =
            if (mRootPackage != null && position == 0)
                holder.mDescriptionView.context.getString(R.string.map_downloader_entire_area,
                    item.sizeOnNetworkInBytes.formatByteCount())
            else
                item.sizeOnNetworkInBytes.formatByteCount()

        when (item.installationState) {
            PackageInstallationState.INSTALLED -> holder.mActionButton.setImageResource(R.drawable.ic_delete_black_24dp)
            else -> holder.mActionButton.setImageResource(R.drawable.ic_file_download_black_24dp)
        }

        // The action button is shown only for leaf packages and for the root entry
        val children = item.children
        // A package with null children hides the button, an empty child list shows it, and a
        // non-empty list hides it.
        if (children == null) {
            holder.mActionButton.visibility = View.GONE
        } else {
            holder.mActionButton.visibility = if (children.isEmpty()) View.VISIBLE else View.GONE
        }

        // The root row always shows the button, whatever its children are.
        if (item == mRootPackage) {
            holder.mActionButton.visibility = View.VISIBLE
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /**
     * For example, a root plus 3 packages gives 4 rows; with no root it gives 3.
     */
    override fun getItemCount(): Int = mValues.size + (if (mRootPackage != null) 1 else 0)

    /**
     * With a root, position 0 gives the root and position 3 gives mValues[2]. Positions outside
     * the list give null, and onBindViewHolder then leaves the row unbound.
     */
    fun getItem(position: Int) = if (mRootPackage != null) if (position != 0) mValues.getOrNull(position -1) else mRootPackage else mValues.getOrNull(position)

    inner class ViewHolder(val itemBinding: FragmentNavigatorMapDataItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val mTitleView: TextView = itemBinding.mapDataItemTitle
        val mDescriptionView: TextView = itemBinding.mapDataItemDescription
        val mActionButton: ImageView = itemBinding.mapDataItemActionButton

        init {
            mActionButton.setOnClickListener {
                // The position is read at tap time, so the handler gets the package shown now.
                // NO_POSITION (-1) resolves to null, and the tap is then ignored.
                getItem(layoutPosition)?.let { onActionMapPackage(it) }
            }
            itemBinding.root.setOnClickListener {
                getItem(layoutPosition)?.let { onSelectMapPackage(it) }
            }
        }
    }

    fun updateData(rootPackage: MapPackage?, data: List<MapPackage>) {
        Log.d("[DEBUG]", "UPDATE  DATA")
        mRootPackage = rootPackage
        mValues = data
        // The list is scrolled back to the top before the full rebind, so new contents start at
        // their first row.
        mRecyclerView?.scrollToPosition(0)
        notifyDataSetChangedWithAnimation()
    }

    fun onSelectMapPackage(mapPackage: MapPackage) {
        val name = mapPackage.name
        val parentId = mapPackage.parentId
        val packageName = mapPackage.packageName

        Log.d("[DEBUG]", "on select map package $name $parentId $packageName")

        selectFun?.invoke(mapPackage)
    }

    fun onActionMapPackage(mapPackage: MapPackage) {
        Log.d("[DEBUG]", "on action map package")
        actionFun?.invoke(mapPackage)
    }

    fun notifyDataSetChangedWithAnimation() {
        notifyDataSetChanged()
        mRecyclerView?.scheduleLayoutAnimation()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
