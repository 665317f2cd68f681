/*
 * Handles a reset broadcast when the volume-key reset setting is on. It puts the capture service
 * back into a fresh-round state: landlord and seat tracking, streaks, latches, blackout detection,
 * frame counters, pending actions and trick history all return to defaults. The shared
 * CardCounter, RoundEngine and CounterTracker objects and the coach are reset too.
 */
package app.capture

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.brilelin.OwnerSeat
import app.game.ui.CardCounter
import app.game.ui.CounterTracker
import app.game.ui.RoundEngine
import com.talvovo.cardcounter.service.CaptureForegroundService

/**
 * 音量键重置广播接收器：开关打开时清空本局的识别与计牌状态。
 */
internal class VolumeResetReceiver(private val service: CaptureForegroundService) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val prefs = service.applicationContext.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
        // The preference defaults to false, so broadcasts do nothing until the setting has been
        // saved as true.
        val volumeKeyEnabled = prefs.getBoolean("settings_volume_key_reset", false)
        if (!volumeKeyEnabled) return
        val now = android.os.SystemClock.elapsedRealtime()
        // 1.5 秒内的重复广播忽略
        if (now - service.lastUpdateTime < 1500L) return
        service.lastUpdateTime = now
        service.meIsLandlord = false
        service.landlordSeat = null
        service.candidateLandlordSeat = null
        service.candidateStreak = 0
        service.roundStableCount = 0
        service.roundResetRequested = false
        service.secureBlackout = false
        service.blackFrameCount = 0
        service.roundStarted = false
        CardCounter.setHintState(phase = false)
        // The game is restarted with the service's current gameType, so the game type itself
        // survives the reset.
        CardCounter.startGame(appContext = service.applicationContext, gameType = service.gameType)
        RoundEngine.reset()
        CounterTracker.reset()
        service.lastTrick = null
        service.bidTracker.reset()
        service.stateVersion = 0L
        service.lastOwner = OwnerSeat.UNKNOWN
        service.lastCallTime = 0L
        service.upPlayStreak = 0
        service.downPlayStreak = 0
        service.upCallLatched = false
        service.downCallLatched = false
        service.fallbackPassLatched = false
        // The coach's lastStateVersion is set to the just-zeroed stateVersion before the coach's
        // own reset runs.
        service.getCoach().lastStateVersion = service.stateVersion
        service.frameCounter = 0
        service.pendingActions = emptyList()
        service.lastPlayDetectedAt = 0L
        service.trickHistory.clear()
        service.getCoach().reset()
    }
}
