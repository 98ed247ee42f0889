/*
 * Callable wrapper that hands a save-success dialog destination to the fragment's
 * showSaveRouteSuccessfullyDialog.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

internal class BindStateSaveSuccessReference(
    private val receiver: ImportRouteFragment
) {
    suspend operator fun invoke(dialog: ImportRouteViewModel.UiDestination.SaveSuccessfullyDialog) {
        receiver.showSaveRouteSuccessfullyDialog(dialog)
    }
}
