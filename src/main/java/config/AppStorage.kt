// The settings store: the Supabase project URL and anon key (saved in settings, else from the local.properties shipped in the app's assets) and the stored WeChat app id.
package config

import android.content.Context
import java.util.Properties

object AppStorage {
    /** Saved settings; they win over the shipped file (tests point the app at their stand-in here). */
    const val PREFS = "app_settings"
    /**
     * Each key names both the saved setting and the property in local.properties.
     */
    const val SUPABASE_URL = "SUPABASE_URL"
    const val SUPABASE_ANON_KEY = "SUPABASE_ANON_KEY"

    fun getSupabaseUrl(context: Context): String = setting(context, SUPABASE_URL)

    fun getSupabaseAnonKey(context: Context): String = setting(context, SUPABASE_ANON_KEY)

    /** The WeChat open-platform app id that the payment flow saved, if any. */
    fun getWxAppId(context: Context): String? =
        context.getSharedPreferences("wechat_pay_sdk", Context.MODE_PRIVATE).getString("open_platform_app_id", null)

    /**
     * The lookup order is the saved setting, then the asset file, then "". A missing or unreadable
     * asset is caught, so callers get an empty string when the key is unset, never null or an
     * exception.
     */
    private fun setting(context: Context, key: String): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null)
            ?: runCatching { context.assets.open("local.properties").use { Properties().apply { load(it) } }.getProperty(key) }.getOrNull()
            ?: ""
}
