// Debug log sink of the counting hints, shaped like Log.d.
package logging

import android.util.Log

object HintLogQueue {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
