/*
 * Presenter whose start call only asks the fragment to set up its views.
 */
package com.veltato.bike.ui.community.tabs.stickers

class MyStickersPresenter(private val view: MyStickersFragment) {

    fun start(){
        view.setupViews()


    }
}
