// This install's device id: made once, kept in the app's preferences, sent with the single-device session calls.
package app.rules

import android.content.Context
import java.util.UUID

object RuleDefaults {
    fun deviceId(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
        // apply writes to disk later, but later reads in this process see the new id at once.
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }
}
