package com.veltato.bike

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.dralelix.dquidpmp2.core.PMP2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.service.VehicleService
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import com.veltato.stubs.server.BackEnds
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Test helper: starts screens the way the system would, lets their timers and callbacks run, and
 * tells what a screen shows (its visible texts and controls); sets up a signed-in rider and a linked
 * PMP2 bike. Used by StartRun and the flow tests.
 */
object StartScreens {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun launcherIntent(): Intent =
        app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Creates, starts and resumes the activity the intent names. */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper, clock included, while background work (sign-in, back ends) answers. */
    fun settle(seconds: Int = 5) {
        repeat(seconds * 4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
    }

    /** A position of the phone's GPS, fixed now, as its LocationManager hands it on. */
    fun gpsFix(latitude: Double, longitude: Double) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** The back ends up and [user] signed in, the app's status derived from it. */
    fun signedIn(user: String) {
        BackEnds.start()
        AppDatabase.INSTANCE.users().insertOrUpdate(User(user))
        PersistentPreferences.userUid = user
        DataManager.updateAppStatus()
    }

    /** The bike's PMP2 module at [address]: a Bluetooth device bonded to the phone, Bluetooth on. */
    fun bondedPmp2(address: String) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("PMP2 GTS")
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device))
        shadowOf(adapter).setEnabled(true)
    }

    /** Creates and starts the connection service the app asked to start, as the system would. */
    fun runVehicleService() {
        val intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == VehicleService::class.java.name }
        Robolectric.buildService(VehicleService::class.java, intent).create().startCommand(0, 1)
    }

    /** The PMP2 module the dashboard connector links. */
    fun linkedPmp2(): PMP2 = DataManager.getDashboardConnector()!!.let { connector ->
        connector.javaClass.getDeclaredField("pmp2").apply { isAccessible = true }.get(connector) as PMP2
    }

    /** The next activity the app asked to start, if any. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Follows the screens the app opens by itself from [intent], at most [max] of them. */
    fun follow(intent: Intent, max: Int = 4, onScreen: (Activity) -> Unit = {}): Activity {
        var activity = launch(intent)
        onScreen(activity)
        for (i in 1 until max) {
            settle()
            // Another app's screen (the permission dialog, a browser) ends the walk.
            val next = nextStarted()?.takeIf { it.component?.packageName == app.packageName } ?: break
            activity = launch(next)
            onScreen(activity)
        }
        return activity
    }

    fun describe(activity: Activity): List<String> {
        val lines = mutableListOf<String>()
        collect(activity.window.decorView, lines)
        return lines.distinct()
    }

    private fun collect(view: View, lines: MutableList<String>) {
        if (!view.isShown) return
        when (view) {
            is Toolbar -> view.title?.takeIf { it.isNotBlank() }?.let { lines += "[Title] $it" }
            is BottomNavigationView -> for (i in 0 until view.menu.size()) {
                lines += "[Tab] ${view.menu.getItem(i).title}"
            }
            is EditText -> lines += "[Field] ${view.text.ifEmpty { view.hint ?: "" }}"
            is CompoundButton -> lines += "[Switch] ${view.text} (${if (view.isChecked) "on" else "off"})"
            is Button -> lines += "[Button] ${view.text}"
            is TextView -> view.text?.takeIf { it.isNotBlank() }?.let { lines += it.toString() }
            is FloatingActionButton, is ImageButton ->
                lines += "[Button] ${view.contentDescription ?: idName(view)}"
        }
        if (view is ViewGroup && view !is BottomNavigationView) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), lines)
        }
    }

    private fun idName(view: View): String =
        if (view.id == View.NO_ID) view.javaClass.simpleName
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("?")
}
