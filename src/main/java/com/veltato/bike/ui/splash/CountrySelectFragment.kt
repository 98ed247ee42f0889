/*
 * Shows the country list from DataManager.splashCountryList and asks the user to accept the terms
 * before confirming. Tapping a row records the country, shows the button container and turns the
 * terms switch off. The select button moves the ViewFlipper to its next view, where the switch
 * alone enables OK. OK sends the adapter's selected country to the host activity, which must
 * implement Delegate (checked in onAttach). The adapter keeps a single selected position and
 * redraws the rows it changes.
 */
package com.veltato.bike.ui.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.utils.resources.XRResourcesUtils
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.entities.Country
import com.veltato.bike.databinding.FragmentCountrySelectBinding
import com.veltato.bike.databinding.FragmentCountrySelectItemBinding
import com.veltato.bike.ui.commons.WebViewActivity
import com.veltato.bike.utils.extension.setOnSafeClickListener
import java.util.Locale

class CountrySelectFragment : BaseViewBindingFragment<FragmentCountrySelectBinding>(FragmentCountrySelectBinding::inflate) {

    /**
     * This is the country from the last row tap and is used only to open its legal page. OK reads
     * the adapter's selection instead.
     */
    private var mCurrentSelectedCountry: Country? = null

    /**
     * The listener is set in onAttach and cleared in onDetach, so a click after detach reaches no
     * host.
     */
    private var listener: CountrySelectFragment.Delegate? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val selectCountryRecyclerView = viewBinding.selectCountryRecyclerView
        with(selectCountryRecyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            addItemDecoration(dividerItemDecoration)

            // Turning the switch off fires its listener, which disables OK again. Each new country
            // therefore needs the terms to be accepted again.
            adapter = CountrySelectRecyclerViewAdapter(DataManager.splashCountryList) { item, _ ->
                mCurrentSelectedCountry = item
                viewBinding.selectCountryButtonContainer.isVisible = true
                viewBinding.selectCountryTermsConditionsSwitch.formSwitchSwitch.isChecked = false
            }
        }

        // The screen is logged now only for a signed-in, non-Chinese user. Otherwise the event is
        // left to CountrySelectActivity through firebaseTrackLater.
        if (DataManager.getCurrentUser() != null && !DataManager.isChineseUser) firebaseAnalytics.setScreen(requireActivity(), "country_selection")
        else DataManager.firebaseTrackLater = true

        viewBinding.viewFlipper.setInAnimation(context, R.anim.slide_in_from_bottom_with_fade)

        val selectCountryButton = viewBinding.selectCountryButton
        selectCountryButton.setOnSafeClickListener {
            viewBinding.viewFlipper.showNext()
        }

        // OK starts disabled, and only the terms switch listener turns it on.
        viewBinding.selectCountryOkButton.isEnabled = false
        viewBinding.selectCountryOkButton.setOnClickListener {
            // The safe cast skips the callback if the adapter is missing. getSelectedItem may
            // still return null, and the activity ignores that.
            val adapter = viewBinding.selectCountryRecyclerView.adapter as? CountrySelectRecyclerViewAdapter?
            adapter?.let {
                listener?.onCountrySelected(adapter.getSelectedItem())
            }
        }

        viewBinding.selectCountryTermsConditionsSwitch.formSwitchSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewBinding.selectCountryOkButton.isEnabled = isChecked
        }

        // The terms string is used as a format pattern, with the brand name as its one argument.
        val formattedText = StringBuilder(getString(R.string.select_country_term_conditions))
        val brandString: String = getString(R.string.brand)

        viewBinding.selectCountryTermsConditionsSwitch.formSwitchLabel.text = formattedText.toString().format(brandString)
        // This does nothing until a row is tapped, or when the tapped country has no legalUrl.
        viewBinding.selectCountryTermsConditionsSwitch.formSwitchLabel.setOnClickListener {
            mCurrentSelectedCountry?.legalUrl?.let { legalUrl ->
                WebViewActivity.start(requireContext(), legalUrl)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that lacks Delegate fails here at attach time, not later on the first OK tap.
        listener = if (context is CountrySelectFragment.Delegate) context
        else throw RuntimeException("$context must implement ${Delegate::class.java.simpleName}")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface Delegate {
        fun onCountrySelected(item: Country?)
    }

    companion object {
        @JvmStatic
        fun newInstance(): CountrySelectFragment {
            return CountrySelectFragment()
        }
    }

    /**
     * Adapter with a single selection. mListener receives the tapped country and its index.
     */
    class CountrySelectRecyclerViewAdapter(
        private val mValues: List<Country>,
        private val mListener: ((item: Country, position: Int) -> Unit)? = null
    ) : RecyclerView.Adapter<CountrySelectRecyclerViewAdapter.ViewHolder>() {

        /**
         * The value -1 means nothing is selected, and getSelectedItem then returns null.
         */
        private var mSelectedItemPosition: Int = -1

        init {
            // The stable ids are the positions themselves, taken from getItemId.
            setHasStableIds(true)
        }

        /**
         * One listener is shared by all rows. It reads the row index from the view tag. It first
         * rebinds the old row so its icon hides, then the new one. For example, with row 2
         * selected, a tap on row 5 rebinds rows 2 and 5.
         */
        private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
            val position = v.tag as Int

            if (mSelectedItemPosition != -1) notifyItemChanged(mSelectedItemPosition)

            mSelectedItemPosition = position
            notifyItemChanged(position)
            mListener?.invoke(mValues[position], position)
        }

        inner class ViewHolder(val itemBinding: FragmentCountrySelectItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            val mTitleView: TextView = itemBinding.title
            val mSelectedIcon: View = itemBinding.selectedIcon
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountrySelectRecyclerViewAdapter.ViewHolder {
            val itemBinding = FragmentCountrySelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(itemBinding)
        }

        override fun getItemId(position: Int): Long = position.toLong()

        override fun onBindViewHolder(holder: CountrySelectRecyclerViewAdapter.ViewHolder, position: Int) {
            val country = mValues[position]
            // Code "00" is looked up under the resource name "other". If there is no localized
            // string, the name comes from Locale, for example "de" becomes "DE" and then "Germany"
            // in an English locale.
            val countryCode = if ("00" == country.code) "other" else country.code
            val countryNameLocalized = XRResourcesUtils.getStringResourceByName(holder.itemBinding.root.context, countryCode, "")
            val countryNameDefault = Locale("", countryCode?.uppercase(Locale.getDefault())).displayCountry

            holder.mTitleView.text = if (countryNameLocalized.isEmpty()) countryNameDefault else countryNameLocalized

            // Both branches are needed because recycled holders keep the icon state of their
            // previous row.
            if (mSelectedItemPosition == position) {
                holder.mSelectedIcon.isVisible = true
            } else holder.mSelectedIcon.isGone = true

            with(holder.itemView) {
                // The position is stored in the tag for mOnClickListener to read on a tap.
                tag = position
                setOnClickListener(mOnClickListener)
            }
        }

        override fun getItemCount(): Int = mValues.size

        fun getSelectedItem() = mValues.getOrNull(mSelectedItemPosition)
    }
}
