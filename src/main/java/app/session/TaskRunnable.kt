/*
 * Shows a long Toast only when the returned Runnable runs.
 */
package app.session

import android.content.Context
import android.widget.Toast

/** 弹出长时 Toast 的任务 */
fun toastTask(context: Context, message: String): Runnable = Runnable {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
