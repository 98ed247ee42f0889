/*
 * Base class for bottom-sheet dialog fragments. It inflates a view binding through a supplied
 * factory, then calls bindView and then bindState once the view exists. It installs its own
 * BottomSheetDialog that waits for layout, then optionally sets the peek height to the content
 * height, expands the sheet when isFullScreen is true, and cancels the dialog when the sheet is
 * hidden. The loading and error hooks pass to the host activity when it is a
 * BaseViewBindingActivity.
 */
package com.veltato.bike.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veltato.bike.utils.extension.autoCleared
import com.veltato.bike.utils.extension.setOnGlobalLayoutListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * _binding is a factory shaped like a generated binding's inflate method, and it is called with
 * attachToParent set to false.
 */
abstract class BaseBottomSheetDialogFragment<VB : ViewBinding>(
    private val _binding: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so subclasses should read it only from onViewCreated onward.
     */
    var viewBinding by autoCleared<VB>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns the inner dialog subclass so the sheet behavior can be adjusted after its
        // content is laid out.
        return VeltatoBottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Wraps the fragment's context in its own theme and clones the inflater with it, so the
        // binding inflates under that theme.
        val contextThemeWrapper = ContextThemeWrapper(context, context?.theme)
        val themeInflater = inflater.cloneInContext(contextThemeWrapper)
        // Passes false because the fragment framework adds the returned root to the container
        // itself.
        viewBinding = _binding(themeInflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
    }

    /**
     * bindView runs before bindState, so state bindings can rely on views that are already
     * configured.
     */
    protected open fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        bindView()
        bindState()
    }

    private fun bindIndicatorEvent(viewModel: BaseViewModel) {
        viewModel.indicatorEvent.filterIsInstance<IndicatorState.Idle>()
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach {
                delay(25L)
                hideLoading()
            }.launchIn(lifecycleScope)
        viewModel.indicatorEvent.filterIsInstance<IndicatorState.Loading>()
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).onEach {
                onLoadingState()
            }.flowOn(Dispatchers.Main).launchIn(lifecycleScope)

        viewModel.indicatorEvent.filterIsInstance<IndicatorState.Error>()
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).onEach {
                delay(25L)
                onErrorState(it)
            }.launchIn(lifecycleScope)
    }

    protected open fun onLoadingState() {
        showLoading()
    }

    open fun onErrorState(error: IndicatorState.Error) {
        // The cast gives null if the host is not a BaseViewBindingActivity or the fragment is
        // detached, and then nothing happens.
        val act = activity as? BaseViewBindingActivity<*>
        act?.onErrorState(error)
    }

    open fun showLoading() {
        val act = activity as? BaseViewBindingActivity<*>
        act?.showWaitDialog()
    }

    open fun hideLoading() {
        val act = activity as? BaseViewBindingActivity<*>
        act?.dismissWaitDialog()
    }

    protected open fun bindState() {}
    protected open fun bindView() {}
    /**
     * Because the default is true, each sheet opens expanded unless a subclass overrides this.
     */
    protected open fun isFullScreen(): Boolean {
        return true
    }

    /**
     * When true, the peek height is set to the measured height of the content view.
     */
    protected open fun setDesiredHeight(): Boolean {
        return false
    }

    private inner class VeltatoBottomSheetDialog(context: Context, theme: Int) :
        BottomSheetDialog(context, theme) {
        override fun setContentView(view: View) {

            super.setContentView(view)
            // Runs after layout so view.height is measured and the material container that wraps
            // the content can be found.
            view.setOnGlobalLayoutListener {
                val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
                // Skips all adjustments if that container is not present.
                bottomSheet ?: return@setOnGlobalLayoutListener
                val behavior = BottomSheetBehavior.from(bottomSheet)
                if (setDesiredHeight()) {
                    behavior.peekHeight = view.height
                }
                if (isFullScreen()) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // setBottomSheetCallback replaces any callback set earlier instead of adding
                // another one.
                behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheetView: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // Cancelling the fragment's dialog once the sheet is swiped fully
                            // hidden closes it through the cancel path.
                            this@BaseBottomSheetDialogFragment.dialog?.cancel()
                        }
                    }

                    override fun onSlide(bottomSheetView: View, slideOffset: Float) {}
                })
            }
        }
    }
}
