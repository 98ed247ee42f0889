/*
 * Presenter whose start only asks the fragment to set up its views.
 */
package com.veltato.bike.ui.community

class CommunityPresenter(private val view: CommunityFragment) {

    fun start() {
        view.setupViews()
    }

}
