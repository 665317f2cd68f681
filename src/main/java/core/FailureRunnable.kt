// Main-thread toast of a failed accessibility screenshot (kind 1: the album screenshot), with the system's error code.
package core

import android.content.Context
import android.widget.Toast

class FailureRunnable(
    val errorCode: Int,
    val kind: Int,
    val target: Context,
) : Runnable {
    /**
     * A Toast needs a Looper thread, so this runs as a Runnable posted to the main thread.
     */
    override fun run() {
        Toast.makeText(target.applicationContext, "截图失败（errorCode=$errorCode）", Toast.LENGTH_SHORT).show()
    }
}
