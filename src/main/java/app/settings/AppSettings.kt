// The capture settings the start reads: whether frames come from the accessibility service instead of MediaProjection.
package app.settings

import android.content.Context

data class AppSettings(@JvmField val captureOptions: CaptureOptions = CaptureOptions()) {
    data class CaptureOptions(@JvmField val useAccessibility: Boolean = false)

    companion object {
        /**
         * Writers must use this exact key, or load keeps reading the default false.
         */
        const val KEY_USE_ACCESSIBILITY = "settings_capture_use_accessibility"

        fun load(context: Context): AppSettings {
            // Reads through the application context. A missing key gives useAccessibility false,
            // the same as the constructor default.
            val prefs = context.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
            return AppSettings(CaptureOptions(useAccessibility = prefs.getBoolean(KEY_USE_ACCESSIBILITY, false)))
        }
    }
}
