/*
 * No-argument callback that calls finish() on the held NavigatorActivity.
 */
package com.veltato.bike.ui.navigator.main

internal class NavigatorActivityOnFinish(private val activity: NavigatorActivity) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
