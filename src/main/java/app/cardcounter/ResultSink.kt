package app.cardcounter

import androidx.compose.runtime.MutableState
import android.webkit.WebView
import app.ui.LinkType
import app.ui.Screen

// Writes the callback argument into the target state; kind selects how.
class ResultSink(
    val target: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> target.value = p as Screen
            1 -> {
                val s = p as String
                // Keeps digit characters only: "a1-2 3" becomes "123" before it is passed to
                // take.
                val digits = buildString {
                    s.forEach { c ->
                        if (c.isDigit()) {
                            append(c)
                        }
                    }
                }
                target.value = digits.take(7)
            }
            2 -> target.value = p as LinkType
            3 -> target.value = p as Boolean
            4 -> {
                val wv = p as WebView
                // The state is cleared only if it still holds this WebView, so a different WebView
                // stored there is not dropped.
                if (target.value === wv) {
                    target.value = null
                }
                // The WebView is destroyed whether or not the state held it.
                wv.destroy()
            }
            5 -> target.value = p as Boolean
            else -> target.value = p as Boolean
        }
    }
}
