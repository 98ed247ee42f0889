/*
 * Base holder for BaseAdapter that stores the item passed to bind and gives subclasses the view's
 * Context. Subclasses override bind, bindWithPayload and recycle, calling super where it is
 * marked.
 */
package com.veltato.bike.core.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

/**
 * Base view holder
 */
open class BaseViewHolder<Data>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Variable untuk menampung item untuk bind
     */
    protected var item: Data? = null

    /**
     * Variable untuk menampung image view untuk di recycle
     */
    protected val imageViewRecycler = ArrayList<ImageView>()


    /**
     * Property untuk access context
     */
    protected val context: Context get() = itemView.context

    /**
     * Method untuk bind value ke view
     */
    @CallSuper
    open fun bind(position: Int, item: Data) {
        this.item = item
    }

    /**
     * Method untuk bind dengan payload
     */
    open fun bindWithPayload(position: Int, item: Data, payloads: MutableList<Any>) {}

    /**
     * Method untuk recycle view holder
     */
    @CallSuper
    open fun recycle() {

    }

}
