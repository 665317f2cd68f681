// Test helpers: the Supabase stand-in in-process on a free port with the app's settings pointed at it, and phone sign-in as the login screen does it.
package com.talvovo.cardcounter

import android.app.Activity
import android.content.Context
import androidx.startup.InitializationProvider
import app.session.CaptchaVerifier
import app.session.PhoneLoginManager
import app.session.PhoneOtpConfigurer
import app.session.SupabaseClientHolder
import config.AppStorage
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.SettingsSessionManager
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.OTP
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.supabase.SupabaseStandIn
import sun.misc.Unsafe
import java.net.HttpURLConnection

object StandIn {
    val app: CardCounterApplication get() = RuntimeEnvironment.getApplication() as CardCounterApplication

    /**
     * Starts a stand-in (its seed values changed by [seed]), points the settings at it and starts the Application
     * again against it, as on a fresh install: no Supabase session is stored.
     */
    fun start(vararg seed: Pair<String, Int>): SupabaseStandIn {
        // Must run before the app's client sends any table update, because the JDK's connection
        // refuses PATCH otherwise.
        allowPatch()
        // Robolectric runs no content providers: run the manifest's androidx.startup one (it starts ProcessLifecycleOwner)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Pairs given here override seed keys of the same name, since later entries win in
        // Map.plus.
        val server = SupabaseStandIn(JsonObject(SupabaseStandIn.seed() + seed.map { (k, v) -> k to JsonPrimitive(v) }))
        // Cleared before onCreate, so the Application starts with no stored session, as on a fresh
        // install.
        runBlocking { SettingsSessionManager().deleteSession() }
        // commit writes synchronously, so the URL is in place before onCreate below.
        app.getSharedPreferences(AppStorage.PREFS, Context.MODE_PRIVATE).edit().putString(AppStorage.SUPABASE_URL, server.url).commit()
        app.onCreate()
        return server
    }

    /**
     * The host's gap: Android's HttpURLConnection (under the app's ktor engine) sends PATCH, which supabase's table
     * updates use; the JDK's refuses it. Adds PATCH to the JDK's list of methods.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun allowPatch() {
        val field = HttpURLConnection::class.java.getDeclaredField("methods")
        // Field.set refuses a static final field, so the array is swapped through Unsafe instead.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val methods = unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field)) as Array<String>
        // Skipped when PATCH is already listed, so calling start in every test does not grow the
        // array.
        if ("PATCH" !in methods) unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), methods + "PATCH")
    }

    fun stop(server: SupabaseStandIn) {
        runBlocking { SettingsSessionManager().deleteSession() }
        server.stop()
    }

    /** The login screen's steps: the captcha, the code request with its token, then the code from the "SMS". Returns the device session id. */
    fun signIn(server: SupabaseStandIn, activity: Activity, phone: String, code: (String) -> String = { it }): String? = runBlocking {
        val captcha = CaptchaVerifier.verify(activity)
        SupabaseClientHolder.createClient(app)!!.auth.signInWith(OTP, config = PhoneOtpConfigurer(phone, captcha))
        PhoneLoginManager(app).verifyOtp(phone, code(server.smsCode(phone)!!), null)
    }

    /** Another phone signed in to the same account (its session is not stored on this one). */
    fun otherDevice(server: SupabaseStandIn, phone: String): SupabaseClient = runBlocking {
        createSupabaseClient(server.url, server.anonKey) {
            install(Auth) {
                // It neither loads nor saves its session, so it never replaces the session the app
                // stored on this device.
                autoLoadFromStorage = false
                autoSaveToStorage = false
            }
            install(Postgrest)
        }.also {
            it.auth.signInWith(OTP) {
                this.phone = phone
                captchaToken = "other-device-captcha"
            }
            it.auth.verifyPhoneOtp(OtpType.Phone.SMS, phone, server.smsCode(phone)!!)
        }
    }

    /** Runs the main looper, in real time too (the network and IO run on their own threads), until [condition] holds. */
    fun until(what: String, idle: Boolean = true, condition: () -> Boolean) {
        // Gives up after 30 s of wall time, polling every 20 ms.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting until $what" }
            Thread.sleep(20)
            // With idle false the main looper is left alone, and only other threads can make the
            // condition true.
            if (idle) AppHost.idle()
        }
    }
}

/** The stand-in started and the Application on it, with a user signed in as the login screen does it. */
fun signedInStandIn(): SupabaseStandIn =
    StandIn.start().also { StandIn.signIn(it, Robolectric.buildActivity(MainActivity::class.java).setup().get(), "13800138000") }
