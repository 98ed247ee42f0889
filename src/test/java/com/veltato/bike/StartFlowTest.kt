/*
 * Checks where the app's start screens lead under Robolectric, with the replacement back ends
 * running: a first run, a run with a country already stored, and a tap on an SOS push. Each test
 * opens screens through StartScreens.follow or launch, which build the activities the app asks for
 * in turn. It then reads the next requested activity from the shadow application to see where
 * routing went.
 */
package com.veltato.bike

import android.os.Bundle
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.notification.AppNotificationManager
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.splash.CountrySelectActivity
import com.veltato.bike.ui.sos.SosContactActivity
import com.veltato.bike.ui.tutorial.TutorialActivity
import com.veltato.stubs.server.BackEnds
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher's routing on a first run, with a country stored, and from an SOS push. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    /**
     * Starts the replacement back ends before each test, ahead of any screen it launches.
     */
    @Before
    fun backEnds() = BackEnds.start()

    @Test
    fun firstRunGoesThroughTutorialAndCountryChoiceToHome() {
        // With max = 2, follow opens the launcher screen and at most one screen that it forwards
        // to; on a first run the walk ends on the tutorial.
        val tutorial = StartScreens.follow(StartScreens.launcherIntent(), max = 2)
        assertEquals(TutorialActivity::class.java, tutorial.javaClass)

        tutorial.findViewById<android.view.View>(R.id.tutorialSkipButton).performClick()
        // Skipping only queues the next activity without starting it, so the test takes it from
        // the shadow application and builds it by hand.
        val countrySelect = StartScreens.launch(StartScreens.nextStarted()!!)
        assertEquals(CountrySelectActivity::class.java, countrySelect.javaClass)

        countrySelect.findViewById<android.view.View>(R.id.selectCountryButton).performClick()
        val list = countrySelect.findViewById<RecyclerView>(R.id.selectCountryRecyclerView)
        // Under Robolectric a RecyclerView creates no rows until it is measured and laid out; the
        // 1080 by 1920 box makes room so position 0 gets a view holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        countrySelect.findViewById<CompoundButton>(R.id.form_switch_switch).isChecked = true
        countrySelect.findViewById<android.view.View>(R.id.selectCountryOkButton).performClick()

        // The stored country must be the first entry of splashCountryList, the row tapped at
        // position 0.
        assertEquals(DataManager.splashCountryList[0].code, DataManager.getCountry()?.code)
        assertEquals(HomeActivity::class.java.name, StartScreens.nextStarted()?.component?.className)
    }

    @Test
    fun storedCountryGoesStraightHome() {
        DataManager.setCountry(DataManager.splashCountryList[0])
        // With a country already stored, only the first screen is opened; settle then runs its
        // timers, and the next requested activity must be Home, skipping tutorial and country
        // choice.
        StartScreens.follow(StartScreens.launcherIntent(), max = 1)
        StartScreens.settle()
        assertEquals(HomeActivity::class.java.name, StartScreens.nextStarted()?.component?.className)
    }

    @Test
    fun addContactPushOpensSosContacts() {
        DataManager.setCountry(DataManager.splashCountryList[0])
        // A notification push whose body ends with the %1% marker, which getSosNotification reads
        // as an add-contact request.
        val push = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "SOS")
            putString("gcm.notification.body", "Anna wants to add you as an SOS contact %1%")
        })
        AppNotificationManager.showFcmNotification(StartScreens.app, push)
        // Takes the last posted notification and recovers the intent saved in its PendingIntent,
        // the one a tap would send.
        val posted = shadowOf(StartScreens.app.getSystemService(android.app.NotificationManager::class.java))
            .allNotifications.last()
        val intent = shadowOf(posted.contentIntent).savedIntent

        // Following that intent for up to two screens must end on the SOS contacts screen.
        val next = StartScreens.follow(intent, max = 2)
        assertEquals(SosContactActivity::class.java, next.javaClass)
    }
}
