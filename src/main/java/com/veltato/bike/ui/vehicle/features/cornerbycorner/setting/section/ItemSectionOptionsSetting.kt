/*
 * A ConstraintLayout row that shows a title and a spinner of string options, and reports the
 * option the user picks through a callback. Call initData first to fill the spinner and preselect
 * a value. Then call initListeners to attach the handler.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltato.bike.databinding.ItemSectionOptionsSettingBinding

class ItemSectionOptionsSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot set to true, so the layout becomes this view's child when the
     * view is constructed.
     */
    private val itemBinding = ItemSectionOptionsSettingBinding.inflate(LayoutInflater.from(context), this, true)

    fun initData(title: String, initOption: String, options: List<String>) {
        itemBinding.tvName.text = title

        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, options)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        itemBinding.spOptions.adapter = adapter

        // indexOf gives -1 when initOption is absent, and with duplicates the first match wins.
        val idx = options.indexOf(initOption)
        itemBinding.spOptions.setSelection(idx)
    }

    fun initListeners(
        onOptionSelected: (option: String) -> Unit
    ) {
        itemBinding.spOptions.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The cast holds because initData fills the adapter only from a List of String.
                val newOption = parent.getItemAtPosition(position) as String
                onOptionSelected(newOption)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }
}
