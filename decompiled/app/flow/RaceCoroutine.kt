/*
 * Makes each new run cancel the one before it. Each invocation computes block's value and swaps
 * its job and value into the shared reference. It then cancels the run it displaced and hands the
 * value to onSuccess.
 */
package app.flow

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job

class RaceCoroutine(
    private val block: (CoroutineScope) -> Any?,
    private val current: AtomicReference<RaceState?>,
    private val onSuccess: suspend (Any?) -> Any?,
) {
    suspend fun invoke(scope: CoroutineScope): Any? {
        val job = scope.coroutineContext.job
        val value = block(scope)
        val state = RaceState(job, value)
        val previous = current.getAndSet(state)
        // The previous state's job is cancelled and awaited before continuing
        previous?.job?.cancelAndJoin()
        try {
            return onSuccess(state.value)
        } finally {
            // Clears the shared slot only while it still holds this run's state, so a newer run's
            // state is left in place.
            do {
                if (current.compareAndSet(state, null)) break
            } while (current.get() == state)
        }
    }

    class RaceState(val job: Job?, val value: Any?)
}
