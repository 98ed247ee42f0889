/*
 * Draws a square tile with an icon above a title. init inflates the item layout into this vertical
 * LinearLayout, applies a selector background and 8dp padding on every side, then fills the icon
 * and title from the optional ReminderTypeView XML attributes. onMeasure chooses one side length
 * and passes it as an exact spec for both width and height.
 */
package com.veltato.bike.ui.reminder.detail

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.elnobex.utils.dpToPx
import com.veltato.bike.R
import com.veltato.bike.databinding.FragmentReminderDetailTipologyItemBinding

class ReminderTypeView : LinearLayout {

    private lateinit var itemBinding: FragmentReminderDetailTipologyItemBinding

    lateinit var iconView: ImageView
        private set

    lateinit var titleView: TextView
        private set

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Passing this as the parent attaches the inflated children directly to this layout.
        itemBinding = FragmentReminderDetailTipologyItemBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.drawable.reminder_type_view_selector)
        val space = dpToPx(context, 8).toInt()
        setPadding(space, space, space, space)
        orientation = VERTICAL
        iconView = itemBinding.icon
        titleView = itemBinding.title

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ReminderTypeView)
        try {
            val title = attributes.getString(R.styleable.ReminderTypeView_title)
            // 0 means the icon attribute was not set, so the layout's own image is kept.
            var iconId = attributes.getResourceId(R.styleable.ReminderTypeView_icon, 0)
            if (iconId != 0) {
                iconView.setImageDrawable(AppCompatResources.getDrawable(context, iconId))
            }
            // The title is null when the attribute is absent, which leaves the text empty.
            titleView.text = title
        } finally {
            // The finally block releases the TypedArray even if reading an attribute throws.
            attributes.recycle()
        }
    }

    // Measures the view as a square of a single side length
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        Log.d("ReminderTypeView", "MODE is $widthMode $heightMode")
        // An exact, positive width is kept as it is. Width AT_MOST 400 with height EXACTLY 250
        // gives 250. Width AT_MOST 400 with height AT_MOST 600 gives 400, the smaller of the two.
        // Width AT_MOST 500 with height UNSPECIFIED 0 gives 0.
        if (widthMode != MeasureSpec.EXACTLY || widthSize <= 0) {
            if (heightMode != MeasureSpec.EXACTLY || heightSize <= 0) {
                if (widthSize >= heightSize) {
                    widthSize = heightSize
                }
            } else {
                widthSize = heightSize
            }
        }
        Log.d("ReminderTypeView", "SIZE is $widthSize")
        // Using the same exact spec for both dimensions makes the children lay out inside a
        // square.
        val measureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        super.onMeasure(measureSpec, measureSpec)
    }
}
