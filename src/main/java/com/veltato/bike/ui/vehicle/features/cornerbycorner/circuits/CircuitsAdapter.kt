/*
 * Shows a mixed list in which String items become section title rows and Circuit items become
 * circuit rows, each with its own inflated binding. getItemViewType picks the row type from each
 * item's runtime class, and onViewHolderFactory turns that type into the matching holder, so the
 * two must stay in step. Circuit rows load the thumbnail and flag images from the app's files
 * directory or from a URL, pick an action icon from needUpdate, and pass the tapped circuit to the
 * constructor callback.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.R
import com.veltato.bike.core.adapter.BaseAdapter
import com.veltato.bike.core.adapter.BaseViewHolder
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.databinding.ItemCircuitBinding
import com.veltato.bike.databinding.ItemCircuitTitleBinding
import java.io.File

class CircuitsAdapter(private val itemDelegate: (Circuit) -> Unit) :
    BaseAdapter<Any, BaseViewHolder<Any>>() {

    override fun getItemViewType(position: Int): Int {
        // Every item that is not a String is given the circuit row type.
        return when (items[position]) {
            is String -> ITEM_TYPE_TITLE
            else -> ITEM_TYPE_CIRCUIT
        }
    }

    override fun onViewHolderFactory(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The cast to BaseViewHolder<Any> lets String and Circuit holders share one adapter;
        // binding the right item type depends on getItemViewType choosing the holder that matches
        // each item's class.
        return when (viewType) {
            ITEM_TYPE_TITLE -> CircuitsSectionViewHolder(
                ItemCircuitTitleBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            else -> CircuitsViewHolder(
                ItemCircuitBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        } as BaseViewHolder<Any>
    }

    inner class CircuitsSectionViewHolder(private val itemBinding: ItemCircuitTitleBinding) :
        BaseViewHolder<String>(itemBinding.root) {

        override fun bind(position: Int, item: String) {
            super.bind(position, item)
            itemBinding.tvTitle.text = item
        }
    }

    inner class CircuitsViewHolder(private val itemBinding: ItemCircuitBinding) :
        BaseViewHolder<Circuit>(itemBinding.root) {

        override fun bind(position: Int, item: Circuit) {
            super.bind(position, item)
            itemBinding.tvAddress.text = item.name
            // The application context is used for filesDir so that local paths resolve the same
            // way in every row.
            val context = VeltatoApplication.instance.applicationContext

            // Paths without "http" are local files in the app's files directory
            if (!item.thumbnail.contains("http")) {
                Glide.with(itemBinding.ivPhoto)
                    .load(File(context.filesDir, item.thumbnail))
                    .into(itemBinding.ivPhoto)
            } else {
                Glide.with(itemBinding.ivPhoto)
                    .load(item.thumbnail)
                    .into(itemBinding.ivPhoto)
            }

            // The flag follows the same rule as the thumbnail: a value such as "flags/x.png"
            // becomes File(filesDir, "flags/x.png"), while any value containing "http" anywhere is
            // passed to Glide as a URL.
            if (!item.flag.contains("http")) {
                Glide.with(itemBinding.ivFlag)
                    .load(File(context.filesDir, item.flag))
                    .into(itemBinding.ivFlag)
            } else {
                Glide.with(itemBinding.ivFlag)
                    .load(item.flag)
                    .into(itemBinding.ivFlag)
            }

            // A download icon marks circuits whose needUpdate is true, and a chevron marks the
            // rest; the click handling is the same for both.
            itemBinding.ivAction.setImageDrawable(
                if (item.needUpdate) {
                    ContextCompat.getDrawable(
                        itemBinding.root.context,
                        R.drawable.ic_file_download_black_24dp
                    )
                } else {
                    ContextCompat.getDrawable(
                        itemBinding.root.context,
                        R.drawable.ic_chevron_right
                    )
                }
            )

            // The listener is set again on every bind, so a recycled row always reports the
            // circuit it currently shows.
            itemBinding.root.singleClick {
                itemDelegate(item)
            }
        }
    }

    companion object {
        /**
         * These values are returned by getItemViewType and switched on in onViewHolderFactory.
         */
        const val ITEM_TYPE_TITLE = 0
        const val ITEM_TYPE_CIRCUIT = 1
    }
}
