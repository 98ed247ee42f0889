package com.veltato.bike.ui.navigator.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Lambda di viewModels(), restituisce CreationExtras (quelli dell'activity se il producer manca)
class NavigatorActivityCreationExtras1(
  private val extrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity,
) : Function0<CreationExtras> {
  /**
   * Only a null producer falls back to the activity's default extras.
   */
  override fun invoke(): CreationExtras =
    extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
