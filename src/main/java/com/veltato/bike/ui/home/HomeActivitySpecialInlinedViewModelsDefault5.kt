package com.veltato.bike.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's [ViewModelStore].
 */
class HomeActivitySpecialInlinedViewModelsDefault5(private val activity: ComponentActivity) : () -> ViewModelStore by activity::viewModelStore
