package com.veltato.bike.ui.navigator.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Lambda di viewModels(), restituisce la default factory dell'activity
class NavigatorActivityDefaultFactory1(
  private val activity: ComponentActivity,
) :
  Function0<ViewModelProvider.Factory> {
    /**
     * Fetched on each call, not stored when this object is built.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
  }
