package com.veltato.bike.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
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

/*
 * Base activity using ViewBinding.
 */
abstract class BaseViewBindingActivity<VB: ViewBinding>(private val bindingInflater: (LayoutInflater) -> VB): BaseActivity() {

  // Initialize ViewBinding
  private var _binding: VB? = null
  /**
   * Throws NullPointerException if read before onCreate inflates the binding or after onDestroy
   * clears it.
   */
  protected val viewBinding: VB
    get() = _binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Inflate the layout
    _binding = bindingInflater(layoutInflater)
    setContentView(viewBinding.root)

    // Runs after setContentView, so subclass hooks can use viewBinding.
    onActivityCreated(savedInstanceState)
  }

  // Note: onActivityCreated is called by onCreate
  open fun onActivityCreated(savedInstanceState: Bundle?) {
    // Views and listeners are bound before state is observed.
    bindView()
    bindState()
  }

  // Override to bind view and attach listeners
  open fun bindView() {}

  // Override to observe state for data retrieval
  open fun bindState() {}

  override fun onDestroy() {
    // Cleared before super.onDestroy, so any later read of viewBinding throws instead of reaching
    // a destroyed view hierarchy.
    _binding = null
    super.onDestroy()
  }

  /**
   * Observes the current flow IndicatorState property and applies default UI behaviours:
   * i.e. - show wait dialog when loading data happens
   */
  protected fun <VM: BaseViewModel> bindIndicatorEvent(viewModel: VM) {

    // observe & handle triggers for default loading indicator
    viewModel.indicatorEvent
      .filterIsInstance<IndicatorState.Idle>()
      .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
      .onEach {
        // The three collectors run in separate coroutines, so nothing orders Idle, Loading and
        // Error against each other; this delay only postpones the dismiss.
        delay(25)
        dismissWaitDialog()
      }
      .launchIn(lifecycleScope)

    viewModel.indicatorEvent
      .filterIsInstance<IndicatorState.Loading>()
      .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
      .onEach {
        showWaitDialog()
      }
      .launchIn(lifecycleScope)

    viewModel.indicatorEvent
      .filterIsInstance<IndicatorState.Error>()
      .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
      .onEach {
        delay(25)
        onErrorState(it)
      }
      .launchIn(lifecycleScope)
  }

  /**
   * When an indicatorEvent.Error is enforced, we have this function called.
   * Note: to be overridden by subclasses in order to handle Error enforced case
   * i.e. - show a popup or a toast with an error message to be read
   */
  open fun onErrorState(error: IndicatorState.Error) {
    dismissWaitDialog()
    // With a null throwable or an empty message, the wait dialog is dismissed and no error dialog
    // is shown.
    error.throwable?.let {
      if (!it.message.isNullOrEmpty()) {
        showErrorDialog(it.message)
      }
    }
  }

  /**
   * Show an error dialog
   */
  protected open fun showErrorDialog(messageText: Int, positiveButtonAction: (() -> Unit)? = null) {
    // messageText is a string resource id.
    showErrorDialog(getString(messageText), positiveButtonAction)
  }

  protected open fun showErrorDialog(messageText: String?, positiveButtonAction: (() -> Unit)? = null) {
    showErrorDialog(getString(R.string.dialog_title_error), messageText, positiveButtonAction)
  }

  protected open fun showErrorDialog(titleDialog: String?, messageText: String?, positiveButtonAction: (() -> Unit)? = null) {
    // A null or empty title falls back to the generic error title.
    val title = if (titleDialog.isNullOrEmpty()) getString(R.string.dialog_title_error) else titleDialog
    // A null or empty message falls back to the generic network error text.
    val message = if (messageText.isNullOrEmpty()) getString(R.string.error_generic_network) else messageText
    showCustomDialog(
      settings = DialogSettings().apply {
        type = DialogSettings.Type.ERROR
        this.title = title
        this.message = message
        this.positiveButtonLabel = getString(R.string.common_ok)
        this.positiveButtonCallback = positiveButtonAction
        this.showIcon = true
        this.titleColor = ContextCompat.getColor(this@BaseViewBindingActivity, android.R.color.black)
        this.messageColor = ContextCompat.getColor(this@BaseViewBindingActivity, android.R.color.black)
      }
    )
  }
}
