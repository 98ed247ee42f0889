/*
 * Inflates a view binding through the supplied lambda and keeps it only between onCreateView and
 * onDestroyView, then runs bindView followed by bindState once the view exists. Subclasses can
 * subscribe to a view model's indicator events, which route Idle, Loading and Error states to
 * overridable hooks. Those hooks show or dismiss a wait dialog and build error dialogs with a
 * fallback title and message.
 */
package com.veltato.bike.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.veltato.bike.R
import com.veltato.bike.ui.commons.DialogSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseViewBindingFragment<VB : ViewBinding>(
	private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseFragment() {

	private var _binding: VB? = null
	/**
	 * Throws when read before onCreateView or after onDestroyView, because _binding is null
	 * outside that window.
	 */
	val viewBinding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// attachToRoot is false because the fragment manager adds the returned root to the
		// container itself.
		_binding = bindingInflater.invoke(inflater, container, false)
		return requireNotNull(_binding).root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		onFragmentCreated(view, savedInstanceState)
	}

	open fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
		bindView()
		bindState()
	}

	open fun bindView() {

	}

	open fun bindState() {

	}

	override fun onDestroyView() {
		// Dismisses the wait dialog before the binding is cleared, so no loading indicator
		// outlives the view.
		dismissWaitDialog()
		_binding = null
		super.onDestroyView()
	}

	/**
	 * Each state type gets its own collector in lifecycleScope, active only while the fragment is
	 * at least STARTED, so every call adds three more collectors.
	 */
	protected fun <VM : BaseViewModel> bindIndicatorEvent(viewModel: VM) {
		viewModel.indicatorEvent
			.filterIsInstance<IndicatorState.Idle>()
			.flowWithLifecycle(this.lifecycle, Lifecycle.State.STARTED)
			.onEach {
				// Idle and Error wait 25 ms before acting, while Loading acts at once.
				delay(25)
				onIdleState()
			}
			.launchIn(lifecycleScope)

		viewModel.indicatorEvent
			.filterIsInstance<IndicatorState.Loading>()
			.flowWithLifecycle(this.lifecycle, Lifecycle.State.STARTED)
			.onEach {
				onLoadingState()
			}
			.launchIn(lifecycleScope)

		viewModel.indicatorEvent
			.filterIsInstance<IndicatorState.Error>()
			.flowWithLifecycle(this.lifecycle, Lifecycle.State.STARTED)
			.onEach {
				delay(25)
				onErrorState(it)
			}
			.launchIn(lifecycleScope)

	}

	protected open fun onIdleState() {
		dismissWaitDialog()
	}

	protected open fun onLoadingState() {
		showWaitDialog()
	}

	protected open fun onErrorState(error: IndicatorState.Error) {
		dismissWaitDialog()
		error.let {
			val messageError = it.throwable?.message
			// An error with no throwable or an empty message only dismisses the wait dialog and
			// shows no error dialog.
			if (!messageError.isNullOrEmpty()) {
				showErrorDialog(messageError)
			}
		}
	}

	/**
	 * messageText is a string resource id, resolved here and passed to the String overload.
	 */
	protected open fun showErrorDialog(messageText: Int, positiveButtonAction: (() -> Unit)? = null) {
		showErrorDialog(getString(messageText), positiveButtonAction)
	}

	protected open fun showErrorDialog(messageText: String?, positiveButtonAction: (() -> Unit)? = null) {
		showErrorDialog(getString(R.string.dialog_title_error), messageText, positiveButtonAction)
	}

	protected open fun showErrorDialog(titleDialog: String?, messageText: String?, positiveButtonAction: (() -> Unit)? = null) {
		val titleError = if (titleDialog.isNullOrEmpty()) {
			getString(R.string.dialog_title_error)
		} else {
			titleDialog
		}

		// A null message falls back to the generic network error text, so showErrorDialog(null)
		// shows the default title with that text.
		val messageError = if (messageText.isNullOrEmpty()) {
			getString(R.string.error_generic_network)
		} else {
			messageText
		}

		showCustomDialog(
					DialogSettings()
						.apply {
							type = DialogSettings.Type.ERROR
							title = titleError
							message = messageError
							positiveButtonLabel = getString(R.string.common_ok)
							positiveButtonCallback = positiveButtonAction
							showIcon = true
							titleColor = ContextCompat.getColor(requireContext(),  android.R.color.black)
							messageColor = ContextCompat.getColor(requireContext(), android.R.color.black )
						}
					)
	}


}
