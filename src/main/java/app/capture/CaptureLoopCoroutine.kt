/*
 * Starts a capture session by first checking membership or the daily free quota, then warming up
 * the detector. It then loops, taking accessibility screenshots and passing each one to the
 * service's processFrame. Pacing comes from the service's nextCaptureAt, which this loop only
 * reads. Processing runs under the service mutex, the same lock the frame callback checks before
 * dispatching.
 */
package app.capture

import android.os.SystemClock
import android.util.Log
import app.session.LoggedInState
import app.auth.UserSession
import app.common.isActiveMembership
import app.game.ui.CardCounter
import app.payment.FreeMembershipService
import app.payment.MembershipStore
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 截图主循环：按 [CaptureForegroundService.nextCaptureAt] 节流，经无障碍服务截图，
 * 在互斥锁内交给服务处理；拿不到截图时等待 200 ms 再试。
 */
internal suspend fun CoroutineScope.captureLoop(service: CaptureForegroundService) {
    // 已登录但没有有效会员时，先登记当日用量；失败或次数用尽则停止服务。
    val loggedInUserId = (UserSession.authState.value as? LoggedInState)?.userId
    // A null or blank user ID skips the quota check, and capture starts directly. Any auth state
    // other than LoggedInState also gives null here.
    if (loggedInUserId != null && loggedInUserId.isNotBlank()) {
        val records = MembershipStore.state.value.records
        if (records.none { it.isActiveMembership() }) {
            val result = FreeMembershipService.consumeDailyQuota(service, loggedInUserId)
            if (!result.allowed) {
                Log.w("CardCounter", "daily_usage 记录失败或次数已用尽: ${result.message}")
                // Returning straight after stopSelf means captureActive is never set for a refused
                // session.
                service.stopSelf()
                return
            }
        }
    }
    CardCounter.captureActive.value = true
    // 推理预热：失败不致命，只记日志。
    runCatching {
        withContext(Dispatchers.Default) { service.detector.value.warmup() }
    }.exceptionOrNull()?.let { warmupError ->
        Log.w("CardCounter", "推理预热失败（无障碍路径）", warmupError)
    }
    while (isActive) {
        // For example, if nextCaptureAt is 5000 and now is 4800, the loop delays 200 ms. It then
        // recomputes the wait rather than capturing, so any change to nextCaptureAt during the
        // delay is respected.
        val wait = service.nextCaptureAt - SystemClock.elapsedRealtime()
        if (wait > 0L) {
            delay(wait)
            continue
        }

        // 无障碍截图在主线程发起与回调
        val bitmap = withContext(Dispatchers.Main) { captureAccessibilityScreenshot() }
        // A null bitmap, whether from no service, Android below 11 or a null callback result,
        // makes the loop back off 200 ms instead of retrying at once.
        if (bitmap == null) {
            delay(200L)
            continue
        }
        service.mutex.withLock {
            service.processFrame(bitmap)
        }
    }
}
