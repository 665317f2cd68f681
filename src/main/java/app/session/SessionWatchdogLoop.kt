package app.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// 先立即校验一次，之后每 5 分钟校验一次，直到作用域结束
internal suspend fun CoroutineScope.watchdogLoop() {
    SessionWatchdog.checkSession()
    while (isActive) {
        // 300,000 ms is 5 minutes. Cancelling the scope interrupts the delay and ends the loop.
        delay(300_000L)
        SessionWatchdog.checkSession()
    }
}

/** [watchdogLoop] as the coroutine body that SessionWatchdogObserver launches when the app comes to the foreground. */
internal class SessionWatchdogLoop : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.watchdogLoop()
}
