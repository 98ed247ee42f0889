package com.elnobex.utils.view.recyclerView

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a single tap on a row of the RecyclerView into onItemClick with the row's view and adapter
 * position. When onItemClick returns true the touch is consumed.
 */
abstract class XRRecyclerViewSimpleItemClickListener : RecyclerView.OnItemTouchListener {

    private var gestureDetector: GestureDetector? = null

    abstract fun onItemClick(recyclerView: RecyclerView, view: View, position: Int): Boolean

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val detector = gestureDetector ?: GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        }).also { gestureDetector = it }
        if (!detector.onTouchEvent(e)) {
            return false
        }
        val child = rv.findChildViewUnder(e.x, e.y) ?: return false
        val position = rv.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) {
            return false
        }
        return onItemClick(rv, child, position)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
