/*
 * Drives the screen for creating and renewing a navigator license. The view posts UiAction values
 * through action() into one shared flow, and init splits that flow by type into separate
 * pipelines. Each pipeline runs a handler and writes the result into _uiState or sends a one-off
 * navigation event on _uiDestination. The license comes from the manager's observer, while product
 * details and any incomplete purchase come from SetProductDetail. ClickPayment reads a snapshot of
 * that state to choose between renewing directly and opening a confirm dialog. Create and renew
 * calls run on the IO dispatcher and are wrapped by the base class's transformLoading.
 */
package com.veltato.bike.ui.navigator.purchase

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.manager.NavigatorLicenseManager
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.remote.entity.exception.NavigatorNotSupportedException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class NavigatorPurchaseViewModel @Inject constructor(
    private val navigatorLicenseManager: NavigatorLicenseManager,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {
  /**
   * Single snapshot read by the view; handlers read _uiState.value when an action arrives, so the
   * fields set earlier decide what a later click does.
   */
  data class UiState(
      val screenState: ScreenState = ScreenState.Idle,
      val navigatorLicense: NavigatorLicense? = null,
      val productDetails: ProductDetails? = null,
      val incompletePurchase: Purchase? = null,
  )

  sealed class ScreenState {
    object PendingRenewLicense : ScreenState()
    class SuccessfulPayment(val purchase: Purchase? = null) : ScreenState()
    object Idle : ScreenState()
  }

  sealed class UiDestination {
    class RenewLicenseConfirmDialog(
        val productDetails: ProductDetails,
    ) : UiDestination()

    object CreateLicenseConfirmDialog : UiDestination()
    object CreateLicenseSuccessfullyToast : UiDestination()
  }

  sealed class UiAction {
    class SetProductDetail(
        val productDetails: ProductDetails?,
        val incompletePurchase: Purchase?,
    ) : UiAction()

    class PurchaseCompleted(
        val purchase: Purchase,
        val brand: String?,
        val packageName: String?,
    ) : UiAction()

    class PurchaseFailed(
        val purchase: Purchase,
    ) : UiAction()

    class CreateLicense(val brand: String?) : UiAction()
    class ClickPayment(val brand: String?, val packageName: String) : UiAction()
    class GetNavigatorLicense(val brand: String?) : UiAction()
  }

  class EmptyProductException : Exception()

  class RenewNavigatorLicenseFailedException : Exception()

  internal val _uiState = MutableStateFlow(UiState())
  val uiState: StateFlow<UiState> = _uiState.asStateFlow()

  /**
   * tryEmit never fails with this buffer: it holds one pending event and replaces it with a newer
   * one. An event sent while nothing collects is lost, because there is no replay.
   */
  private val _uiDestination = MutableSharedFlow<UiDestination>(
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
  )
  val uiDestination: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

  /**
   * action() uses tryEmit, so posting never suspends. If two actions arrive before the collectors
   * take the first, the older one is dropped.
   */
  private val actionSharedFlow = MutableSharedFlow<UiAction>(
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  init {
    observeNavigatorLicense()

    /**
     * flatMapLatest cancels an unfinished license fetch when a newer GetNavigatorLicense arrives;
     * the same holds for each pipeline below.
     */
    actionSharedFlow.filterIsInstance<UiAction.GetNavigatorLicense>()
        .flatMapLatest(::handleGetNavigatorLicenseAction)
        .launchIn(viewModelScope)

    /**
     * map is used only for its side effect. Both fields are overwritten, so passing null clears a
     * previously stored product or purchase.
     */
    actionSharedFlow.filterIsInstance<UiAction.SetProductDetail>()
        .map {
          _uiState.value = _uiState.value.copy(
              productDetails = it.productDetails,
              incompletePurchase = it.incompletePurchase,
          )
        }
        .launchIn(viewModelScope)

    // A payment click yields either a navigation event or a finished payment
    actionSharedFlow.filterIsInstance<UiAction.ClickPayment>()
        .flatMapLatest(::handleClickPaymentAction)
        .onEach {
          // The handler's flow is typed Any, so the value is sorted at runtime; values of any
          // other type are ignored.
          if (it is UiDestination) {
            _uiDestination.tryEmit(it)
          } else if (it is ScreenState.SuccessfulPayment) {
            _uiState.value = _uiState.value.copy(screenState = it)
          }
        }
        .launchIn(viewModelScope)

    actionSharedFlow.filterIsInstance<UiAction.PurchaseCompleted>()
        .flatMapLatest(::handlePurchaseCompletedAction)
        .onEach { payment ->
          _uiState.update { state -> state.copy(screenState = payment) }
        }
        .launchIn(viewModelScope)

    /**
     * The failed purchase is kept as incompletePurchase, so the next ClickPayment renews with it
     * instead of opening a dialog.
     */
    actionSharedFlow.filterIsInstance<UiAction.PurchaseFailed>()
        .flatMapLatest(::handlePurchaseFailedAction)
        .onEach { purchase ->
          _uiState.update { state -> state.copy(incompletePurchase = purchase) }
        }
        .launchIn(viewModelScope)

    actionSharedFlow.filterIsInstance<UiAction.CreateLicense>()
        .flatMapLatest(::handleCreateLicenseAction)
        .onEach { payment ->
          _uiState.update { state -> state.copy(screenState = payment) }
        }
        .launchIn(viewModelScope)
  }

  /**
   * With no vid nothing is observed and navigatorLicense stays null, which makes
   * handleClickPaymentAction emit nothing.
   */
  private fun observeNavigatorLicense() {
    val vid = NavigatorLicenseFeatureFlag.getInstance().vid ?: return
    navigatorLicenseManager.getNavigatorLicenseObserver(vid = vid).onEach { navigatorLicense ->
      _uiState.value = _uiState.value.copy(
          navigatorLicense = navigatorLicense,
      )
    }.launchIn(viewModelScope)
  }

  fun action(action: UiAction) {
    actionSharedFlow.tryEmit(action)
  }

  /**
   * Three cases: flag disabled gives nothing; dashboard unsupported emits an error indicator and
   * gives nothing; otherwise the license is fetched for the brand. A null brand, vid or current
   * user also ends in an empty flow.
   */
  internal fun handleGetNavigatorLicenseAction(action: UiAction.GetNavigatorLicense): Flow<NavigatorLicense> = when {
    !NavigatorLicenseFeatureFlag.getInstance().isEnabled() -> emptyFlow()
    !NavigatorLicenseFeatureFlag.getInstance().isDashboardSupported() -> emptyFlow<NavigatorLicense>().also {
      _indicatorEvent.tryEmit(IndicatorState.Error(NavigatorNotSupportedException()))
    }
    else -> flowOf(action.brand).filterNotNull()
        .flatMapLatest { brand ->
          val vid = NavigatorLicenseFeatureFlag.getInstance().vid ?: return@flatMapLatest emptyFlow()
          val userId = DataManager.getCurrentUser()?.id ?: return@flatMapLatest emptyFlow()
          navigatorLicenseManager.getNavigatorLicense(vid = vid, userId = userId, brand = brand)
        }
        .flowOn(ioDispatcher)
        .transformLoading()
  }

  /**
   * The state is captured when the action is handled, not when the flow is collected. A click with
   * no license or a null brand emits nothing.
   */
  internal fun handleClickPaymentAction(action: UiAction.ClickPayment): Flow<Any> =
      flowOf(_uiState.value to action.brand)
          .filter { it.first.navigatorLicense != null && it.second != null }
          .flatMapLatest { (state, brand) ->
            val productDetails = state.productDetails
            val incompletePurchase = state.incompletePurchase
            // An incomplete purchase takes priority. For example, with incompletePurchase holding
            // products ["p1"], the renewal uses productId "p1" even if productDetails is set. With
            // neither field set, the create dialog is shown; with only productDetails set, the
            // renew dialog gets those details.
            when {
              incompletePurchase != null -> renewLicense(
                  licenseId = state.navigatorLicense?._id,
                  brand = brand,
                  productId = incompletePurchase.products.firstOrNull(),
                  packageName = action.packageName,
                  purchase = incompletePurchase
              )
              productDetails == null -> flowOf(UiDestination.CreateLicenseConfirmDialog)
              else -> flowOf(UiDestination.RenewLicenseConfirmDialog(productDetails))
            }
          }

  /**
   * Renews with the license id held in state at the moment the purchase completes; the resulting
   * SuccessfulPayment carries that purchase.
   */
  internal fun handlePurchaseCompletedAction(action: UiAction.PurchaseCompleted): Flow<ScreenState.SuccessfulPayment> =
      flowOf(_uiState.value to action)
          .flatMapLatest { (state, completed) ->
            renewLicense(
                licenseId = state.navigatorLicense?._id,
                brand = completed.brand,
                productId = completed.purchase.products.firstOrNull(),
                packageName = completed.packageName,
                purchase = completed.purchase
            )
          }

  internal fun handlePurchaseFailedAction(action: UiAction.PurchaseFailed) = flowOf(action.purchase)

  //region create license
  internal fun handleCreateLicenseAction(action: UiAction.CreateLicense): Flow<ScreenState.SuccessfulPayment> =
      flowOf(action.brand).filterNotNull()
          .flatMapLatest { createLicense(it) }

  /**
   * The brand is lowercased, then its first character is titlecased, so "ALPHA" becomes "Alpha". A
   * missing user, vid or modelId ends in an empty flow and no request is made.
   */
  private fun createLicense(brand: String): Flow<ScreenState.SuccessfulPayment> {
    val formatedBrand = brand.lowercase()
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    val userId = DataManager.getCurrentUser()?.id ?: return emptyFlow()
    val vid = NavigatorLicenseFeatureFlag.getInstance().vid ?: return emptyFlow()
    val modelId = NavigatorLicenseFeatureFlag.getInstance().modelId ?: return emptyFlow()
    // Integer division gives whole seconds since the epoch, e.g. 1700000500123 ms becomes
    // 1700000500.
    val registerDate = System.currentTimeMillis() / 1000
    return navigatorLicenseManager.createNavigatorLicense(
        userId = userId,
        brand = formatedBrand,
        vid = vid,
        ts = registerDate,
        modelId = modelId
    ).map { ScreenState.SuccessfulPayment() }
        .flowOn(ioDispatcher)
        .transformLoading()
  }
  //endregion

  private fun renewLicense(
      licenseId: String?,
      brand: String?,
      productId: String?,
      packageName: String?,
      purchase: Purchase
  ): Flow<ScreenState.SuccessfulPayment> {
    val formatedBrand = brand?.lowercase()
        ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    val userId = DataManager.getCurrentUser()?.id ?: return emptyFlow()
    val vid = NavigatorLicenseFeatureFlag.getInstance().vid ?: return emptyFlow()
    return navigatorLicenseManager.renewNavigatorLicense(
        userId = userId,
        licenseId = licenseId!!,
        brand = formatedBrand.toString(),
        vid = vid,
        purchasedToken = purchase.purchaseToken,
        packageName = packageName!!,
        productId = productId!!,
    ).map { ScreenState.SuccessfulPayment(purchase) }
        .flowOn(ioDispatcher)
        .transformLoading {
          // The block given to transformLoading only replaces screenState with PendingRenewLicense
          // and keeps the other fields.
          _uiState.update { state ->
            state.copy(
                screenState = ScreenState.PendingRenewLicense
            )
          }
        }
  }
}
