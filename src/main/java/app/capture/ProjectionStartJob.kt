/*
 * Gates, prepares and starts one capture session for the owning service, reading shared session
 * and membership state and setting the shared hint flag before the service's detector and screen
 * capture are used.
 */
package app.capture

import android.content.Intent
import android.util.Log
import app.game.ui.CardCounter
import app.payment.FreeMembershipService
import app.payment.MembershipStore
import app.session.CaptureCoroutines
import app.session.LoggedInState
import com.talvovo.cardcounter.service.CaptureForegroundService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 启动屏幕捕获。
 *
 * 若用户已登录且 [MembershipStore] 显示没有 active membership，则先调
 * [FreeMembershipService.consumeDailyQuota] 记录 daily_usage；记录失败或次数已用尽时停止服务。
 *
 * 顺序：**先**写完 daily_usage，**再**调 [app.cardcounter.detector.CardDetector.warmup] 预热推理，最后开始采集。
 */
class ProjectionStartJob(
    private val service: CaptureForegroundService,
    private val resultCode: Int,
    private val data: Intent
) {
    suspend fun run() {
        // A state that isn't LoggedInState yields null, and a null or blank id skips the quota
        // check, so capture goes on without recording usage.
        val userId = (CaptureCoroutines.sessionState.value as? LoggedInState)?.id
        if (!userId.isNullOrBlank()) {
            val ms = MembershipStore.state.value
            if (!ms.hasActiveMembership) {
                val result = FreeMembershipService.consumeDailyQuota(service, userId)
                if (!result.allowed) {
                    Log.w("CardCounter", "daily_usage 记录失败或次数已用尽: ${result.message}")
                    // Returning right after stopSelf keeps the hint flag, warm-up and capture from
                    // starting for a denied user.
                    service.stopSelf()
                    return
                }
            }
        }

        CardCounter.hintEnabled.value = true
        // A warm-up failure is logged and ignored, so capture still starts; a cancelled job ends here.
        runCatching { withContext(Dispatchers.IO) { service.detector.value.warmup() } }
            .onFailure { if (it is CancellationException) throw it; Log.w("CardCounter", "推理预热失败，首局可能短暂无法完成开局扣手牌", it) }

        // resultCode and data pass through unchanged, and each captured frame goes to the callback
        // that frameCallback builds for this service.
        service.screenCapture.start(resultCode, data, frameCallback(service))
    }
}
