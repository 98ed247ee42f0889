package com.veltato.bike

import com.veltato.bike.data.DataManager
import com.veltato.stubs.server.BackEnds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see the README): runs the application and its launcher activity under
 * Robolectric with the replacement back ends up, and prints what each screen it reaches shows.
 * Not a test (the name keeps it out of the suite); run it with
 *   mvn -o -B test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.country=it]
 * -Dstart.country stores that country first, as a later start would find it.
 */
@RunWith(RobolectricTestRunner::class)
class StartRun {

    @Test
    fun start() {
        BackEnds.start()
        System.getProperty("start.country")?.let { code ->
            DataManager.setCountry(DataManager.splashCountryList.first { it.code == code })
        }
        StartScreens.follow(StartScreens.launcherIntent()) { activity ->
            StartScreens.settle(1)
            println("\n== ${activity.javaClass.simpleName}")
            StartScreens.describe(activity).forEach { println("   $it") }
        }
        BackEnds.stop()
    }
}
