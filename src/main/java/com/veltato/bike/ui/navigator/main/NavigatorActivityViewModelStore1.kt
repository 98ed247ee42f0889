/*
 * Hands the activity's own ViewModelStore to viewModels(), so the view models it creates live in
 * that activity's store.
 */
package com.veltato.bike.ui.navigator.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Lambda di viewModels(), restituisce ViewModelStore
class NavigatorActivityViewModelStore1(
  private val activity: ComponentActivity
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = activity.viewModelStore
}
