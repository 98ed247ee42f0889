package com.veltato.bike

import org.greenrobot.eventbus.EventBus
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test set-up: Robolectric keeps one class loader, so one set of process-wide singletons, for all
 * the tests it runs, while it creates the application anew for each test. On a phone each start of
 * the application is a new process. Before each test this drops the default event bus, the one
 * process-wide registry the application's start (DataManager.init, SosObserverManager.initialize)
 * refuses to join twice, so each test's application starts as in a new process.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
