package com.veltato.bike

import android.content.Context
import com.google.firebase.FirebaseApp
import org.greenrobot.eventbus.EventBus
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.FieldVisitor
import org.objectweb.asm.Opcodes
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
 *   refuse to join twice) and the Firebase apps (which would keep the first test's context) are dropped;
 * - the app's singletons listed in [RESTARTED] get back the static state of a new process when the
 *   application's start opens its database (AppDatabase.init), the point after which a new process
 *   creates them (their first use reads the database, the preferences and the application).
 *   Robolectric instruments these few classes (see [Singletons]): it keeps their static initializer
 *   as a method, which is run again after every static field is set back to its default.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        FirebaseApp.clearInstancesForTest()
    }

    /** Registered in META-INF/services: has Robolectric instrument the restarted classes and shadow AppDatabase.init. */
    class Singletons : ShadowProvider {
        override fun reset(tracker: ClassTracker) {}
        override fun getProvidedPackageNames() = (RESTARTED + DATABASE).toTypedArray()
        override fun getShadows(): Collection<Map.Entry<String, String>> =
            listOf(AbstractMap.SimpleEntry(DATABASE.replace('$', '.'), ShadowDatabaseStart::class.java.name)) // keyed by canonical name
    }

    @Implements(className = DATABASE, isInAndroidSdk = false)
    class ShadowDatabaseStart {
        @field:RealObject
        lateinit var real: Any

        @Implementation
        fun init(context: Context) {
            System.err.println("DBGFRESH shadow init")
            reflector(DatabaseStart::class.java, real).init(context)
            RESTARTED.forEach { restart(Class.forName(it, false, javaClass.classLoader)) }
        }
    }

    @ForType(className = DATABASE)
    interface DatabaseStart {
        @Direct
        fun init(context: Context)
    }

    companion object {
        const val DATABASE = "com.veltato.bike.database.AppDatabase\$Companion"

        /** In the order a new process creates them (NavigatorMap first: DataManager joins its delegates). */
        val RESTARTED = listOf(
            "it.ralletix.aprilia.navigator.NavigatorMap",
            "com.veltato.bike.data.authentication.GigyaManager",
            "com.veltato.bike.data.authentication.AuthenticationManager",
            "com.veltato.bike.data.synchronization.SyncManager",
            "com.veltato.bike.data.DataManager",
        )

        private val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe")
            .apply { isAccessible = true }.get(null) as sun.misc.Unsafe

        /** Static fields back to their defaults (constants stay), then the static initializer again. */
        private fun restart(cls: Class<*>) {
            @Suppress("DEPRECATION")
            System.err.println("DBGFRESH restart ${cls.name} ${unsafe.shouldBeInitialized(cls)} ${cls.declaredMethods.any { it.name == "__staticInitializer__" }}")
            if (unsafe.shouldBeInitialized(cls)) return // not used yet in this process: it starts fresh anyway
            val fields = mutableSetOf<String>()
            cls.classLoader.getResourceAsStream(cls.name.replace('.', '/') + ".class")!!.use { bytes ->
                ClassReader(bytes).accept(object : ClassVisitor(Opcodes.ASM9) {
                    override fun visitField(access: Int, name: String, descriptor: String, signature: String?, value: Any?): FieldVisitor? {
                        if (access and Opcodes.ACC_STATIC != 0 && value == null) fields += name
                        return null
                    }
                }, ClassReader.SKIP_CODE)
            }
            cls.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.name in fields }.forEach { field ->
                field.isAccessible = true
                field.set(null, when (field.type) {
                    java.lang.Boolean.TYPE -> false
                    java.lang.Character.TYPE -> '\u0000'
                    java.lang.Byte.TYPE -> 0.toByte()
                    java.lang.Short.TYPE -> 0.toShort()
                    java.lang.Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    java.lang.Float.TYPE -> 0f
                    java.lang.Double.TYPE -> 0.0
                    else -> null
                })
            }
            cls.getDeclaredMethod("__staticInitializer__").apply { isAccessible = true }.invoke(null)
        }
    }
}
