/*
 * Holds one community feed post, made of an image reference and a timestamp, together with its
 * RecyclerView holder. The holder loads the image cropped into the photo view and formats the
 * date. Share clicks reach a ShareClickListener with the item's adapter position.
 */
package com.veltato.bike.ui.community

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.utils.ImageUtils

class CommunityPost(
    val image: String,
    val date: Long
) {

    fun getType(): Int {
        // Every post returns the same constant, so all posts share one view type.
        return 312
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var ivPhoto: ImageView? = itemView.findViewById(R.id.feedPhoto)
        private var tvDate: TextView? = itemView.findViewById(R.id.feedDate)

        private var listener: ShareClickListener? = null


        fun bindView(post: CommunityPost, payloads: List<Any>) {
            ivPhoto?.let {
                ImageUtils.setImageWithCrop(it, post.image, null)
            }
            // date is taken as epoch milliseconds; the output shows an abbreviated weekday, the
            // date without the year, and the time.
            tvDate!!.text = DateUtils.formatDateTime(itemView.context, post.date,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_NO_YEAR or
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_WEEKDAY)
        }

        fun setShareClickListener(listener: ShareClickListener) {
            this.listener = listener
        }

        internal fun onShareClick() {
            // Needs setShareClickListener to have been called first.
            listener!!.onShareClick(adapterPosition)
        }

    }

    interface ShareClickListener {
        fun onShareClick(pos: Int)
    }

}
