/*
 * Draws one vertical dashed line down the waypoint list, joining the tv_no badges from the bottom
 * of the first visible row's badge to the top of the last visible row's badge. The Paint and Path
 * are built once and reused on every onDraw, which adds up the rows' heights to find where the
 * line stops.
 */
package com.veltato.bike.ui.navigator.gpx.importroute.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elnobex.utils.dpToPx
import com.veltato.bike.R

class WaypointItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint: Paint
    private val dashedPath = Path()

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(context, 1f)
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.BUTT
            // The dash pattern is 5dp drawn and then a 3dp gap, starting at phase 0.
            pathEffect = DashPathEffect(
                floatArrayOf(dpToPx(context, 5f), dpToPx(context, 3f)), 0f
            )
            color = Color.parseColor("#E0000000")
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(canvas, parent, state)
        val childCount = parent.childCount
        // With one row or none, there is nothing to connect.
        if (childCount <= 1) return

        canvas.save()
        var startX = 0f
        var startY = 0f
        var stopY = 0f

        for (i in 0 until childCount){
            val child = parent.getChildAt(i)
            val childNoView = child.findViewById<View>(R.id.tv_no)
            if (i == 0) {
                startX = childNoView.x + childNoView.width / 2
                startY = childNoView.y + childNoView.height
                stopY += child.height.toFloat()
            } else if (i == parent.childCount - 1) {
                // The last row adds only its badge's offset within the row, so the line ends at
                // that badge's top edge.
                stopY += childNoView.y
            } else {
                stopY += child.height.toFloat()
            }
        }
        dashedPath.reset()
        dashedPath.moveTo(startX, startY)
        dashedPath.lineTo(startX, stopY)
        canvas.drawPath(dashedPath, paint)
        canvas.restore()
    }
}
