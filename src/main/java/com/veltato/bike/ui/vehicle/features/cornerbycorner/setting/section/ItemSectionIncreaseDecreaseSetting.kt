/*
 * Shows a titled integer with plus and minus buttons that step it by one within a range, disabling
 * and dimming whichever button would leave that range. Call initData to set the title, value and
 * range, then initListeners to receive the new value after each click.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltato.bike.databinding.ItemSectionIncreaseDecreaseSettingBinding

class ItemSectionIncreaseDecreaseSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val itemBinding: ItemSectionIncreaseDecreaseSettingBinding
    private var value = 0
    private var valueRange = 0..0
    fun initData(title: String, initValue: Int, valueRange: IntRange) {
        // Clamps against the new range before storing it, so initValue 12 with 0..10 shows 10 with
        // plus disabled; an empty range throws here.
        value = initValue.coerceIn(valueRange)
        this.valueRange = valueRange
        itemBinding.tvName.text = title
        itemBinding.tvValue.text = value.toString()
        toggleButtons()
    }

    fun initListeners(onIncrease: (Int) -> Unit, onDecrease: (Int) -> Unit) {
        itemBinding.ivIncrease.setOnClickListener {
            if (value < valueRange.max()) {
                value++
                itemBinding.tvValue.text = value.toString()
                toggleButtons()
            }
            // Receives the value after the step; for example, 4 in 0..5 becomes 5 and plus is then
            // disabled.
            onIncrease(value)
        }
        itemBinding.ivDecrease.setOnClickListener {
            if (value > valueRange.min()) {
                value--
                itemBinding.tvValue.text = value.toString()
                toggleButtons()
            }
            onDecrease(value)
        }
    }

    private fun toggleButtons() {
        itemBinding.ivIncrease.isEnabled = value < valueRange.max()
        // Disabled buttons drop to 30% opacity.
        itemBinding.ivIncrease.alpha = if (itemBinding.ivIncrease.isEnabled) 1f else 0.3f
        itemBinding.ivDecrease.isEnabled = value > valueRange.min()
        itemBinding.ivDecrease.alpha = if (itemBinding.ivDecrease.isEnabled) 1f else 0.3f
    }

    init {
        itemBinding =
            ItemSectionIncreaseDecreaseSettingBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
