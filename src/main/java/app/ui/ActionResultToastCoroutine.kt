/*
 * Runs an optional suspending usage check and sets state to 3 when there is no check or it allows
 * use; a denial only shows its message as a short toast.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import app.payment.UsageResult

suspend fun ActionResultToastCoroutine(action: (suspend () -> UsageResult)?, context: Context, state: MutableIntState) {
        if (action == null) {
            state.intValue = 3
            return
        }

        val result = action()

        if (!result.allowed) {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            return
        }

        state.intValue = 3
    }
