/*
 * Draws a horizontal bar of four text-and-icon buttons, inflated into this LinearLayout, whose
 * titles, top icons, per-item selected colors and base text color come from XML attributes. Every
 * button sends its clicks to onClick. onClick restores all TextView children to the base look,
 * tints the clicked one with its own color, records it as selected and passes its item index to
 * the listener. selectItem reuses that click path. getItemAt, setItemText and setItemDrawable
 * address the buttons by positions 0 to 3.
 */
package com.veltato.bike.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veltato.bike.R
import com.veltato.bike.databinding.BarBinding

@SuppressLint("NonConstantResourceId")
class HomeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var itemBinding: BarBinding

    var mListener: ((Int) -> Unit)? = null
    /**
     * Holds the last clicked button. onClick compares against it by reference to ignore repeat
     * clicks.
     */
    var mSelectedItem: View? = null
    var mColor: Int = Color.WHITE
    /**
     * Selected colors indexed by item 0 to 3. They stay zero when the view is built without
     * attributes.
     */
    var mSelectedTintArray: IntArray = IntArray(4)

    init {
        val inflater = LayoutInflater.from(context)
        // The two-argument inflate attaches the layout's views directly as this bar's children,
        // which onClick later walks by position.
        itemBinding = BarBinding.inflate(inflater, this)
        orientation = HORIZONTAL

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeBar, 0, 0)

            // A missing title falls back to the default text passed to getText.
            val text1 = resources.getText(typedArray.getResourceId(R.styleable.HomeBar_title_1, -1), "")
            val text2 = resources.getText(typedArray.getResourceId(R.styleable.HomeBar_title_2, -1), "")
            val text3 = resources.getText(typedArray.getResourceId(R.styleable.HomeBar_title_3, -1), "")
            val text4 = resources.getText(typedArray.getResourceId(R.styleable.HomeBar_title_4, -1), "")
            itemBinding.barButton1.text = text1
            itemBinding.barButton2.text = text2
            itemBinding.barButton3.text = text3
            itemBinding.barButton4.text = text4
            val drawable1 = typedArray.getDrawable(
                R.styleable.HomeBar_icon_1
            )
            val drawable2 = typedArray.getDrawable(
                R.styleable.HomeBar_icon_2
            )
            val drawable3 = typedArray.getDrawable(
                R.styleable.HomeBar_icon_3
            )
            val drawable4 = typedArray.getDrawable(
                R.styleable.HomeBar_icon_4
            )

            // Each color defaults to white when its attribute is absent.
            mSelectedTintArray[0] = typedArray.getColor(
                R.styleable.HomeBar_item_1_selected_tint,
                Color.WHITE
            )
            mSelectedTintArray[1] = typedArray.getColor(
                R.styleable.HomeBar_item_2_selected_tint,
                Color.WHITE
            )
            mSelectedTintArray[2] = typedArray.getColor(
                R.styleable.HomeBar_item_3_selected_tint,
                Color.WHITE
            )
            mSelectedTintArray[3] = typedArray.getColor(
                R.styleable.HomeBar_item_4_selected_tint,
                Color.WHITE
            )
            mColor = typedArray.getColor(
                R.styleable.HomeBar_item_text_color,
                Color.WHITE
            )

            itemBinding.barButton1.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null)
            itemBinding.barButton2.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null)
            itemBinding.barButton3.setCompoundDrawablesWithIntrinsicBounds(null, drawable3, null, null)
            itemBinding.barButton4.setCompoundDrawablesWithIntrinsicBounds(null, drawable4, null, null)

            // Recycling returns the TypedArray to the framework's pool, so it must not be read
            // afterwards.
            typedArray.recycle()
        }
        itemBinding.barButton1.setOnClickListener(this)
        itemBinding.barButton2.setOnClickListener(this)
        itemBinding.barButton3.setOnClickListener(this)
        itemBinding.barButton4.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicking the already selected button does nothing, so the listener fires only when the
        // selection changes.
        if (mSelectedItem === v) {
            return
        }
        Log.d("click", "onClick: ${v?.id}")
        val count = childCount
        var index = 0
        // Reset every item to the unselected look and find the clicked child's index
        run {
            var i = 0
            val n = count
            // Visits child positions, clears the tint on each TextView's drawables and restores
            // the base text color. Children that are not TextViews are skipped but still count
            // toward the position.
            while (i <= n) {
                val child = getChildAt(i)
                if (child is TextView) {
                    val textView = child
                    val drawables = textView.compoundDrawables
                    for (drawable in drawables) {
                        drawable?.clearColorFilter()
                    }
                    textView.setTextColor(mColor)
                }
                if (v === child) {
                    index = i
                }
                i++
            }
        }
        // Child positions above 1 shift down by one to give the item index. Clicking the child at
        // position 3 yields index 2, while positions 0 and 1 keep their values.
        if (index > 1) {
            index -= 1
        }
        if (v is TextView) {
            val textView: TextView = v
            val drawables: Array<Drawable> = textView.compoundDrawables
            for (drawable in drawables) {
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other users of the same resource. SRC_ATOP colors only the icon's opaque pixels.
                drawable?.mutate()?.colorFilter =
                    PorterDuffColorFilter(mSelectedTintArray[index], PorterDuff.Mode.SRC_ATOP)
            }

            textView.setTextColor(mSelectedTintArray[index])
        }

        mSelectedItem = v
        // The listener receives the item index computed above. With no listener set, the selection
        // still changes.
        if (mListener != null) {
            mListener?.invoke(index)
        }
    }

    fun setOnBarItemClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    /**
     * Goes through onClick, so the listener fires just as for a tap. Positions outside 0 to 3 are
     * ignored.
     */
    fun selectItem(position: Int) {
        when(position) {
            0 -> onClick(itemBinding.barButton1)
            1 -> onClick(itemBinding.barButton2)
            2 -> onClick(itemBinding.barButton3)
            3 -> onClick(itemBinding.barButton4)
        }
    }

    /**
     * Returns null for any position outside 0 to 3, which makes the two setters below do nothing.
     */
    fun getItemAt(position: Int): TextView? {
        return when(position) {
            0 -> itemBinding.barButton1
            1 -> itemBinding.barButton2
            2 -> itemBinding.barButton3
            3 -> itemBinding.barButton4
            else -> null
        }
    }

    fun setItemText(position: Int, text: String) {
        getItemAt(position)?.text = text
    }

    fun setItemDrawable(position: Int, drawableResId: Int) {
        // Places the icon on top and clears the other three sides, since 0 means no drawable.
        getItemAt(position)?.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0)
    }
}
