/*
 * Starts the selection screen by asking the fragment to set up its views.
 */
package com.veltato.bike.ui.vehicle.pairing.select

class ConnectionSelectionPresenter(private val view: ConnectionSelectionFragment) {

    fun start() {
        view.setupViews()
    }
}
