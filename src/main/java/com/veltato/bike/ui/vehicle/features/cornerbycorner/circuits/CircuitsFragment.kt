/*
 * Shows circuits for a chosen country and opens a circuit's detail screen when one is tapped. The
 * country can be picked from a spinner, taken from a search suggestion, or kept when the location
 * button is pressed. bindView builds the adapters, bindActions wires the inputs, and bindState
 * renders view-model state and side effects. The shared `query` field holds the current country
 * code, and every LoadCircuits event sends it. Before display, circuits are split into a
 * downloaded group and a needing-update group, each with its own header string.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.base.BaseFragment
import com.veltato.bike.core.adapter.TemplateAdapter
import com.veltato.bike.core.adapter.adapterOf
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.core.extension.textChanges
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CircuitPlaceSuggestion
import com.veltato.bike.databinding.FragmentCircuitsBinding
import com.veltato.bike.databinding.ItemCircuitSuggestionSearchBinding
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerActivity
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerContract
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerViewModel
import com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data.CircuitAllRideDataFragment
import com.veltato.bike.ui.vehicle.features.cornerbycorner.detail.CircuitDetailFragment
import com.veltato.bike.utils.extension.detectKeyboardClose
import com.veltato.bike.utils.extension.hideKeyboard
import com.veltato.bike.utils.extension.inflate
import com.veltato.bike.utils.extension.replaceFragment
import com.veltato.bike.utils.extension.showKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class CircuitsFragment : BaseFragment<FragmentCircuitsBinding>(FragmentCircuitsBinding::inflate), AdapterView.OnItemSelectedListener {
    companion object {
        @JvmStatic
        fun newInstance() = CircuitsFragment()
    }

    private val viewModel by viewModels<CircuitsViewModel>()
    private val activityViewModel by activityViewModels<CornerByCornerViewModel>()
    private lateinit var adapter: CircuitsAdapter
    private lateinit var countryChooserAdapter: SpinnerAdapter
    /**
     * Current country code sent with each LoadCircuits event. It is null until the spinner or a
     * suggestion sets it, and the spinner sets it back to null for text it cannot map.
     */
    private var query: String? = null

    private lateinit var suggestionSearchAdapter: TemplateAdapter<CircuitPlaceSuggestion, ItemCircuitSuggestionSearchBinding>


    override fun bindView() {
        super.bindView()
        (activity as CornerByCornerActivity).setToolbarTitle(null)

        activityViewModel.sendEvent(CornerByCornerContract.Event.ShowCircuits)
        // A circuit whose needUpdate is true is not opened directly; it triggers
        // FetchCircuitDetail, and bindState opens CircuitDetailFragment when an OpenCircuitDetail
        // side effect arrives. Other circuits open at once on the back stack.
        adapter = CircuitsAdapter {
            if (it.needUpdate) {
                viewModel.sendEvent(
                    CircuitsContract.Event.FetchCircuitDetail(
                        it.id
                    )
                )
            } else {
                (activity as? AppCompatActivity)?.replaceFragment(
                    R.id.container,
                    CircuitDetailFragment.newInstance(it),
                    addToBackStack = true
                )
            }

        }
        viewBinding.recyclerView.adapter = adapter

        // Spinner entries come from a string-array resource. onItemSelected matches the shown text
        // against fixed English names, so the array entries must use exactly those spellings.
        ArrayAdapter.createFromResource(
            requireContext(),
            R.array.cxc_country_dropdown,
            android.R.layout.simple_spinner_item
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            viewBinding.countryChooser.adapter = adapter
            countryChooserAdapter = adapter
        }
        viewBinding.countryChooser.adapter = countryChooserAdapter
        viewBinding.countryChooser.onItemSelectedListener = this

        suggestionSearchAdapter = adapterOf(
            rIdItemLayout = { inflate(ItemCircuitSuggestionSearchBinding::inflate) },
            rIdView = { rowView, _ ->
                val (v, item) = rowView.row
                v.tvName.text = item.name
                v.tvName.singleClick {
                    // Picking a suggestion copies its name into the search box, closes the list,
                    // and reloads circuits using the suggestion's country code as the new query.
                    viewBinding.etSearch.setText(item.name)
                    toggleSuggestionSearch(false)
                    query = item.countryCode
                    viewModel.sendEvent(CircuitsContract.Event.LoadCircuits(query))
                }

            }
        )

        viewBinding.rvSuggestionSearch.adapter = suggestionSearchAdapter

        bindActions()
        toggleSuggestionSearch(false)
        // Posting defers the first load to the view's message queue, so it runs after the current
        // setup pass has finished.
        viewBinding.recyclerView.post {
            viewModel.sendEvent(CircuitsContract.Event.LoadCircuits(query))
        }
    }

    private fun bindActions() {
        viewBinding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Only the Done action is consumed, after closing suggestions. Other actions
                // return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toggleSuggestionSearch(false)
                    return true
                }
                return false
            }

        })

        // Closing the keyboard also hides the suggestion card. The collection lives in the view
        // lifecycle scope, so it stops when the view is destroyed.
        detectKeyboardClose(requireActivity())
            .onEach {
                toggleSuggestionSearch(false)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The first emission is dropped, then input must pause for 250 ms. Suggestions open only
        // for two or more characters: "Mu" opens the list, "M" does not. Shorter text never hides
        // the list here.
        viewBinding.etSearch.textChanges()
            .drop(1)
            .debounce(250)
            .onEach {
                if (it?.length != null && it.length > 1) {
                    toggleSuggestionSearch(true)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Clears the search text, restores the hint, and closes suggestions, then reloads circuits
        // with the query left unchanged.
        viewBinding.tvMyLocation.singleClick {
            viewBinding.etSearch.setText(null)
            viewBinding.etSearch.hint = getString(R.string.cxc_search_title)
            toggleSuggestionSearch(false)

            viewModel.sendEvent(CircuitsContract.Event.LoadCircuits(query))
        }

        // Opens the all-ride-data screen in the same container and adds it to the back stack, so
        // Back returns here.
        viewBinding.cvAllRideData.singleClick {
            (activity as? AppCompatActivity)?.replaceFragment(
                R.id.container,
                CircuitAllRideDataFragment.newInstance(),
                addToBackStack = true
            )
        }
    }

    override fun bindState() {
        super.bindState()
        // State is collected while the view lifecycle is at least CREATED. While loading, the wait
        // dialog shows; otherwise the dialog is dismissed and the list is rebuilt with group
        // headers.
        viewModel.state.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                if (it.loading) {
                    showWaitDialog()
                } else {
                    dismissWaitDialog()

                    val circuits = parseCircuits(it.circuits)

                    adapter.refresh(circuits)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The only side effect handled opens the detail screen with the fetched data, reached
        // after tapping a circuit that needed an update.
        viewModel.sideEffect.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                when (it) {
                    is CircuitsContract.SideEffect.OpenCircuitDetail -> {
                        (activity as? AppCompatActivity)?.replaceFragment(
                            R.id.container,
                            CircuitDetailFragment.newInstance(it.data),
                            addToBackStack = true
                        )
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Returns a mixed list of String headers and Circuit items, keeping input order within each
     * group, and a group with no circuits gets no header. Example: [A(needUpdate), B,
     * C(needUpdate)] becomes [downloaded header, B, undownload header, A, C]. Empty input returns
     * an empty list.
     */
    private fun parseCircuits(circuits: List<Circuit>): ArrayList<Any> {
        val result = arrayListOf<Any>()
        val undownloadList = arrayListOf<Circuit>()
        val downloadedList = arrayListOf<Circuit>()

        for (circuit in circuits) {
            if (circuit.needUpdate) {
                undownloadList.add(circuit)
            } else {
                downloadedList.add(circuit)
            }
        }

        // add downloaded circuits
        if (downloadedList.isNotEmpty()) {
            result.add(getString(R.string.cxc_downloaded))
            result.addAll(downloadedList)
        }

        // add undownloaded circuits
        if (undownloadList.isNotEmpty()) {
            result.add(getString(R.string.cxc_undownload))
            result.addAll(undownloadList)
        }
        return result
    }

    /**
     * Showing focuses the search box, opens the keyboard, and raises the card's z to 100 so it
     * draws above sibling views. Hiding drops z to -1 and removes the card from view.
     */
    private fun toggleSuggestionSearch(isShow: Boolean) {
        if (isShow) {
            viewBinding.etSearch.requestFocus()
            viewBinding.etSearch.showKeyboard()
            viewBinding.cvSuggestionSearch.isVisible = true
            viewBinding.cvSuggestionSearch.z = 100F
        } else {
            viewBinding.etSearch.hideKeyboard()
            viewBinding.cvSuggestionSearch.z = -1F
            viewBinding.cvSuggestionSearch.isVisible = false
        }
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // A null view is ignored with no reload. The row view is cast to TextView, matching the
        // android.R.layout.simple_spinner_item layout given to the adapter. Its text is mapped to
        // a country code, for example "England" to "UK". Any unmatched text, including translated
        // names, yields a null query.
        if (view != null) {
            val country = view as TextView
            query = when (country.text) {
                "Italy" -> {
                    "IT"
                }

                "England" -> {
                    "UK"
                }

                "Portugal" -> {
                    "PT"
                }

                "Czech Republic" -> {
                    "CZ"
                }

                "France" -> {
                    "FR"
                }

                "Spain" -> {
                    "ES"
                }

                "Croatia" -> {
                    "HR"
                }

                "Netherlands" -> {
                    "NL"
                }

                "Austria" -> {
                    "AT"
                }

                "Germany" -> {
                    "DE"
                }

                "United States" -> {
                    "US"
                }

                else -> {
                    null
                }
            }

            viewModel.sendEvent(CircuitsContract.Event.LoadCircuits(query))
        }
    }

    /**
     * When nothing is selected, query and the shown list are left as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
