// The library branches of app.overlay2.BackgroundTask's `when (mode)`: androidx.profileinstaller's profile write (mode 2 on a
// one-thread pool, then the else branch), moved here out of the app's round reset / debug-records task.
package app.overlay2

import androidx.profileinstaller.ProfileInstaller
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

            /**
             * Core size 0 still starts one worker for the queued task, and keep-alive 0 ends that
             * thread once it is idle.
             */
            2 -> {
                // Mode 2 hands the profile write to a one-thread pool; the new task uses mode 3,
                // which reaches the else branch.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    .execute(BackgroundTask(context, 3))
            }
            else -> {
                // Reached from mode 3 on the pool thread, or directly on the caller's thread.
                ProfileInstaller.writeProfile(context)
            }
