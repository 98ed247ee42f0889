package com.veltato.bike

import android.content.Context
import com.veltato.bike.core.utils.OnSingleClickListener
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.VehicleDataManager
import com.veltato.bike.database.AppDatabase
import org.greenrobot.eventbus.EventBus
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.internal.ClassTracker
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.lang.reflect.Modifier
import java.util.AbstractMap

/**
 * Test set-up: Robolectric keeps one class loader, so one set of process-wide singletons, for all
 * the tests it runs, while it creates the application anew for each test. On a phone each start of
 * the application is a new process. So that each test's application starts as in a new process:
 * - before each test, the default event bus (which DataManager.init and SosObserverManager.initialize
 *   refuse to join twice) is dropped, and the time of the last accepted tap (OnSingleClickListener drops
 *   taps within 200 ms of it; each test's clock starts anew) is cleared;
 * - when the application's start opens its database (AppDatabase.init, shadowed here), the state a
 *   new process would create from that database is created again: the sign-in manager's user DAO and
 *   DataManager's vehicle data manager (link state, alert flags, DAOs), dashboard connector and
 *   paired-vehicle LiveData. DataManager.init then derives the rest (app status, vehicle) as usual.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        OnSingleClickListener::class.java.getDeclaredField("previousClickTimeMillis").apply { isAccessible = true }.setLong(null, 0L)
        // A phone's runtime always has a default handler for uncaught exceptions (it logs them and
        // ends the process). Crashlytics wraps the one it finds and, finding none, calls System.exit,
        // which would end the whole test JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("FATAL EXCEPTION: ${thread.name}"); e.printStackTrace() }
        }
    }

    /** Registered in META-INF/services: has Robolectric instrument AppDatabase's companion and shadow its init. */
    class Singletons : ShadowProvider {
        override fun reset(tracker: ClassTracker) {}
        override fun getProvidedPackageNames() = arrayOf(DATABASE)
        override fun getShadows(): Collection<Map.Entry<String, String>> =
            listOf(AbstractMap.SimpleEntry(DATABASE.replace('$', '.'), ShadowDatabaseStart::class.java.name)) // keyed by canonical name
    }

    @Implements(className = DATABASE, isInAndroidSdk = false)
    class ShadowDatabaseStart {
        @field:RealObject
        lateinit var real: Any

        @Implementation
        fun init(context: Context) {
            reflector(DatabaseStart::class.java, real).init(context)
            restart(javaClass.classLoader)
        }
    }

    @ForType(className = DATABASE)
    interface DatabaseStart {
        @Direct
        fun init(context: Context)
    }

    companion object {
        const val DATABASE = "com.veltato.bike.database.AppDatabase\$Companion"

        private val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe")
            .apply { isAccessible = true }.get(null) as sun.misc.Unsafe

        @Suppress("DEPRECATION")
        private fun restart(loader: ClassLoader) {
            val auth = Class.forName("com.veltato.bike.data.authentication.AuthenticationManager", false, loader)
            if (!unsafe.shouldBeInitialized(auth)) {
                val dao = auth.getDeclaredField("mUserDao")
                unsafe.putObject(unsafe.staticFieldBase(dao), unsafe.staticFieldOffset(dao), AppDatabase.INSTANCE.users())
            }
            val data = Class.forName("com.veltato.bike.data.DataManager", false, loader)
            if (unsafe.shouldBeInitialized(data)) return // not used yet in this process: it starts fresh anyway
            listOf("dashboardConnector", "liveDataVehicle").forEach {
                data.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
            }
            // A new vehicle data manager's state, copied into the one DataManager holds.
            val fresh = VehicleDataManager()
            var type: Class<*>? = VehicleDataManager::class.java
            while (type != null && type != Any::class.java) {
                type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach {
                    it.isAccessible = true
                    it.set(DataManager.vehicleDataManager, it.get(fresh))
                }
                type = type.superclass
            }
        }
    }
}
