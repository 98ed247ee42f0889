package com.veltato.bike.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default ViewModel factory.
 */
class HomeActivitySpecialInlinedViewModelsDefault1(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory by activity::defaultViewModelProviderFactory
