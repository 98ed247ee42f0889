/*
 * Builds the feed from image files in device storage and keeps two parallel lists: the Files and a
 * CommunityPost made from each, at the same index. onResume rebuilds both lists and then calls the
 * fragment's setupViews and updateList in that order.
 */
package com.veltato.bike.ui.community.tabs.my_feed

import com.elnobex.utils.intent.IntentUtils
import com.veltato.bike.ui.community.CommunityPost
import com.veltato.bike.ui.community.PhotoUtils
import java.io.File

class MyFeedPresenter(private val view: MyFeedFragment) {

    private var feed: MutableList<CommunityPost>? = null
    private var files: MutableList<File>? = null

    private fun getMyFeed(): MutableList<CommunityPost> {
        files = PhotoUtils.getFeedImages(view.requireContext())
            .toMutableList()
        // Each post's date is the file's last-modified time in milliseconds.
        return files?.map {
            CommunityPost(
                image = it.absolutePath,
                date = it.lastModified()
            )
        }?.toMutableList() ?: mutableListOf()
    }

    fun start() {
    }

    fun onResume() {
        feed = getMyFeed()
        view.setupViews()
        view.updateList(feed!!)
    }

    /**
     * Needs onResume to have run first, because feed!! throws while feed is null. The index must
     * be valid in both lists: deleting 1 from three posts removes and deletes the second file and
     * leaves two posts.
     */
    fun deletePost(position: Int) {
        files?.removeAt(position)?.delete()
        feed?.removeAt(position)
        view.updateList(feed!!)
    }

    fun sharePost(post: CommunityPost) {
        IntentUtils.sharePhoto(
            view.requireContext(),
            "it.veltato.vespasport",
            File(post.image)
        )
    }
}
