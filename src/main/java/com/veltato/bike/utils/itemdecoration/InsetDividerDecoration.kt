/*
 * A RecyclerView item decoration that keeps a strip of the given height below each row and paints
 * a rectangle into it. getItemOffsets reserves the space and onDraw fills it, and both use the
 * same rule: adapter position in 0 until last.
 */
package com.veltato.bike.utils.itemdecoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a divider of the given height and colour under every row but the last, starting inset
 * pixels from the left edge.
 */
class InsetDividerDecoration(
    private val height: Int,
    @ColorInt color: Int,
    private val inset: Int = 0
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items, last is 4, so positions 0 to 3 get the gap; position 4 and an unbound view
        // (position -1) get none. An empty or missing adapter makes the range empty.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (position in 0 until last) height else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // Only children currently laid out are drawn. Each rect starts at the child's bottom and
        // is exactly height tall, so it fills the offset reserved above.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) !in 0 until last) continue
            val top = child.bottom.toFloat()
            canvas.drawRect(
                (parent.paddingLeft + inset).toFloat(), top,
                (parent.width - parent.paddingRight).toFloat(), top + height, paint
            )
        }
    }
}
