// The screen-capture foreground service: takes frames (MediaProjection, or accessibility screenshots when that setting is on),
// recognises each and counts it into CardCounter, its AI coach following the table; resets the round on RESET_ROUND or the
// volume key; stops on its stop request.
package com.talvovo.cardcounter.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import app.brilelin.AiCoach
import app.brilelin.OwnerSeat
import app.capture.FrameRecognitionJob
import app.capture.ProjectionStartJob
import app.capture.ScreenCapture
import app.capture.VolumeResetReceiver
import app.capture.startCapture
import app.cardcounter.detector.FrameRecognition
import app.cards.model.CardRank
import app.cards.model.CardUtils
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import app.cards.model.ScreenOrientation
import app.debug.DiagnosticLog
import app.frame.CapturedFrame
import app.game.ui.CardCounter
import app.game.ui.CounterTracker
import app.game.ui.RoundEngine
import app.game.ui.Seat
import app.overlay2.HistoryOverlay
import app.overlay2.OverlayPostTask
import app.recognition.RecognitionDebugDirs
import app.recognizer.RecognizerInit
import app.settings.AppSettings
import app.ui.ReplayMeta
import cards.rules.GameConfigs
import com.talvovo.cardcounter.MainActivity
import com.talvovo.cardcounter.R
import com.talvovo.cardcounter.ai.AIPlayActionHistoryItem
import com.talvovo.cardcounter.ai.AIPlayCurrentTrick
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class CaptureForegroundService : Service() {
    // The setup of this capture, from the start intent.
    var gameType = GameType.DouDiZhu
    var playerCount = 3
    var dealPreset: CardRank? = null
    var profile = RecognitionProfile.GENERAL
    var orientation = ScreenOrientation.Portrait

    /** Where frames are handled; a failure in it is logged and stops the service. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, t ->
        Log.e("CardCounter", "截屏识别失败，停止记牌", t)
        stopSelf()
    })

    /** The one frame lock: one frame is recognised and counted at a time, and frames arriving meanwhile are dropped. */
    val mutex = Mutex()

    val detector = lazy { RecognizerInit.initialize(this) }
    val screenCapture = ScreenCapture(this)

    /** No frame is taken before this elapsedRealtime, unless [captureNow] asks for one at once. */
    @Volatile
    var nextCaptureAt = 0L

    @Volatile
    var captureNow = false

    // The round as the service follows it; cleared by RESET_ROUND and the volume key.
    var lastUpdateTime = 0L
    var meIsLandlord = false
    var landlordSeat: Seat? = null
    var candidateLandlordSeat: Seat? = null
    var candidateStreak = 0
    var roundStableCount = 0

    /** Set when the new-hand tracker sees a new deal: the next frame starts a new round. */
    @Volatile
    var roundResetRequested = false

    /** True after [BLACK_FRAMES] black frames in a row (the game hides its screen from capture). */
    var secureBlackout = false
    var blackFrameCount = 0

    /** True once this round's opening hand has been subtracted. */
    var roundStarted = false
    var lastTrick: AIPlayCurrentTrick? = null
    val bidTracker = BidTracker()
    var stateVersion = 0L
    var lastOwner = OwnerSeat.UNKNOWN
    var lastCallTime = 0L
    var upPlayStreak = 0
    var downPlayStreak = 0
    var upCallLatched = false
    var downCallLatched = false
    var fallbackPassLatched = false
    var frameCounter = 0
    var pendingActions: List<AIPlayActionHistoryItem> = emptyList()
    var lastPlayDetectedAt = 0L
    val trickHistory = mutableListOf<AIPlayActionHistoryItem>()

    private val coach = AiCoach()

    fun getCoach(): AiCoach = coach

    private var volumeReceiver: VolumeResetReceiver? = null
    private var captureJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val receiver = VolumeResetReceiver(this)
        ContextCompat.registerReceiver(this, receiver, IntentFilter(ACTION_VOLUME_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED)
        volumeReceiver = receiver
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_STOP -> stopSelf()
            ACTION_RESET_ROUND -> resetRound()
            ACTION_START -> start(intent)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        captureJob = null
        scope.cancel()
        screenCapture.stop()
        volumeReceiver?.let { unregisterReceiver(it) }
        volumeReceiver = null
        CardCounter.hintEnabled.value = false
        // The overlay goes with the capture, whoever stopped it (停止, logout, a failure).
        HistoryOverlay.instance?.let { it.handler.post(OverlayPostTask(it, 0)) }
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    private fun start(intent: Intent) {
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        gameType = GameType.valueOf(intent.getStringExtra(EXTRA_GAME) ?: gameType.name)
        playerCount = intent.getIntExtra(EXTRA_PLAYERS, playerCount)
        dealPreset = intent.getStringExtra(EXTRA_PRESET)?.let { CardRank.valueOf(it) }
        profile = RecognitionProfile.valueOf(intent.getStringExtra(EXTRA_PROFILE) ?: profile.name)
        orientation = ScreenOrientation.valueOf(intent.getStringExtra(EXTRA_ORIENTATION) ?: orientation.name)
        screenCapture.orientation = orientation
        // The counting follows this setup; a hand size the rule does not deal for it gives way to the rule's first.
        val sizes = GameConfigs.configFor(gameType).getSpecialRanks(playerCount)
        CardCounter.stateRef.update { state ->
            state.copy(
                gameType = gameType,
                playerCount = playerCount,
                douDzhuDealPreset = dealPreset,
                initialHandCardCount = dealPreset?.handCardCount
                    ?: intent.getIntExtra(EXTRA_HAND, 0).takeIf { it in sizes } ?: sizes.firstOrNull() ?: state.initialHandCardCount,
                recognitionClientProfile = profile,
            )
        }
        CardCounter.startGame(this, gameType)
        RoundEngine.reset()
        resetRound()
        captureJob?.cancel()
        captureJob = if (AppSettings.load(this).captureOptions.useAccessibility) {
            scope.launch { startCapture(this@CaptureForegroundService) }
        } else {
            val data = IntentCompat.getParcelableExtra(intent, EXTRA_RESULT_DATA, Intent::class.java) ?: Intent()
            scope.launch { ProjectionStartJob(this@CaptureForegroundService, intent.getIntExtra(EXTRA_RESULT_CODE, 0), data).run() }
        }
    }

    private fun notification(): Notification {
        val manager = getSystemService(NotificationManager::class.java)!!
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "记牌服务", NotificationManager.IMPORTANCE_LOW))
        }
        // The notification brings the 记牌 tab forward.
        val open = Intent(this, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_OPEN_COUNTER, true)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_capture)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("正在记牌")
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
    }

    /** RESET_ROUND (the overlay's 新一局, which has reset the counting itself) or a new deal: the service's round starts over. */
    fun resetRound() {
        meIsLandlord = false
        landlordSeat = null
        candidateLandlordSeat = null
        candidateStreak = 0
        roundStableCount = 0
        roundResetRequested = false
        secureBlackout = false
        blackFrameCount = 0
        roundStarted = false
        CounterTracker.reset()
        lastTrick = null
        bidTracker.reset()
        stateVersion = 0L
        lastOwner = OwnerSeat.UNKNOWN
        lastCallTime = 0L
        upPlayStreak = 0
        downPlayStreak = 0
        upCallLatched = false
        downCallLatched = false
        fallbackPassLatched = false
        coach.lastStateVersion = stateVersion
        frameCounter = 0
        pendingActions = emptyList()
        lastPlayDetectedAt = 0L
        trickHistory.clear()
        coach.reset()
        captureNow = true
    }

    /** The frame entry's work for one frame: recognised and counted under [mutex]. */
    suspend fun handleFrame(frame: CapturedFrame) = FrameRecognitionJob(this, frame).run()

    /** One frame recognised and counted ([countFrame]); black frames are not recognised. The bitmap is recycled afterwards. */
    fun processFrame(bitmap: Bitmap) {
        try {
            frameCounter++
            captureNow = false
            nextCaptureAt = SystemClock.elapsedRealtime() + CAPTURE_INTERVAL_MS
            if (isBlack(bitmap)) {
                blackFrameCount++
                if (blackFrameCount >= BLACK_FRAMES && !secureBlackout) {
                    secureBlackout = true
                    CardCounter.stateRef.update { it.copy(secureBlackout = true) }
                }
                return
            }
            blackFrameCount = 0
            if (CardCounter.stateRef.value.secureBlackout) {
                secureBlackout = false
                CardCounter.stateRef.update { it.copy(secureBlackout = false) }
            }
            if (roundResetRequested) {
                // a new deal: the service's round starts over with the counting's
                resetRound()
                CardCounter.startGame(this, gameType)
                RoundEngine.reset()
            }
            // The diagnostics switches: album copies of the frame before the model and of the model input with its zones,
            // and a recognition record of the frame (filesDir/recognition_debug/<id>).
            val prefs = getSharedPreferences("card_counter_prefs", MODE_PRIVATE)
            val id = System.currentTimeMillis()
            val preModelFile = if (prefs.getBoolean(RecognitionDebugDirs.KEY_SAVE_PRE_MODEL, false)) {
                RecognitionDebugDirs.savePreModelToGallery(this, bitmap, id)
            } else {
                null
            }
            if (prefs.getBoolean(RecognitionDebugDirs.KEY_SAVE_DEBUG_IMAGES, false)) {
                detector.value.saveDebugInput(bitmap, playerCount, profile, gameType)
            }
            val rec = detector.value.recognize(bitmap, null, gameType, playerCount, profile, CardCounter.stateRef.value.remainingTotal)
            if (RecognitionDebugDirs.saveNextRecord.getAndSet(false) or prefs.getBoolean(RecognitionDebugDirs.KEY_SAVE_RECORDS, false)) saveRecord(id, bitmap, rec, preModelFile)
            countFrame(rec, bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    /** Writes the recognition record [id] of [bitmap]: the frame, the letterbox the model saw, the setup and [rec]. */
    private fun saveRecord(id: Long, bitmap: Bitmap, rec: FrameRecognition, preModelFile: String?) {
        val state = CardCounter.stateRef.value
        val meta = ReplayMeta(gameType, playerCount, dealPreset ?: state.douDzhuDealPreset, profile, state.initialHandCardCount)
        val letterbox = detector.value.letterbox(bitmap)
        try {
            RecognitionDebugDirs.write(this, id, bitmap, letterbox.bitmap832, meta, rec, preModelFile)
        } finally {
            if (letterbox.shouldRecycleLetterbox && letterbox.bitmap832 != bitmap) letterbox.bitmap832.recycle()
        }
    }

    /**
     * A recognised frame counted (under [mutex]): my opening hand, each seat's plays, the new-deal tracker; then the coach
     * follows the table and asks for advice when it is time.
     */
    fun countFrame(rec: FrameRecognition, frame: Bitmap? = null) {
        val state = CardCounter.stateRef.value
        val hand = state.initialHandCardCount
        val preset = state.douDzhuDealPreset ?: CardUtils.forPlayerCount(playerCount)
        val now = SystemClock.elapsedRealtime()
        if (CardCounter.readOpeningHand(rec.myHandCards, CardUtils.validCountsFor(gameType, playerCount, preset, hand))) {
            roundStarted = true
            stateVersion++
        }
        RoundEngine.updateRound(rec.mePlayCards, rec.opp1PlayCards, rec.opp2PlayCards, rec.opp3PlayCards, playerCount, gameType, now, hand, hand)
        CardCounter.notePlay(rec.playZoneCards)
        if (rec.playZoneCards.isNotEmpty()) lastPlayDetectedAt = now
        CounterTracker.update(gameType, playerCount, rec, {
            roundResetRequested = true
            DiagnosticLog.autoRound(this, gameType, playerCount, rec)
            captureNow = true
        }, preset, hand)
        coach.onFrame(this, rec, now, frame)
    }

    /** Whether a 16 × 16 grid of the frame's pixels is all (nearly) black. */
    private fun isBlack(bitmap: Bitmap): Boolean {
        for (i in 0 until 16) for (j in 0 until 16) {
            val pixel = bitmap.getPixel((bitmap.width - 1) * i / 15, (bitmap.height - 1) * j / 15)
            if ((pixel shr 16 and 0xFF) > 16 || (pixel shr 8 and 0xFF) > 16 || (pixel and 0xFF) > 16) return false
        }
        return true
    }

    companion object {
        const val ACTION_START = "com.talvovo.cardcounter.action.START_CAPTURE"
        const val ACTION_STOP = "com.talvovo.cardcounter.action.STOP_CAPTURE"
        const val ACTION_RESET_ROUND = "com.talvovo.cardcounter.action.RESET_ROUND"
        const val ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_RESULT_CODE = "result_code"
        const val EXTRA_RESULT_DATA = "result_data"
        const val EXTRA_GAME = "game_type"
        const val EXTRA_PLAYERS = "player_count"
        const val EXTRA_PRESET = "deal_preset"
        const val EXTRA_HAND = "hand_card_count"
        const val EXTRA_PROFILE = "recognition_profile"
        const val EXTRA_ORIENTATION = "screen_orientation"
        const val CHANNEL_ID = "capture"
        const val NOTIFICATION_ID = 1001
        const val CAPTURE_INTERVAL_MS = 150L
        const val BLACK_FRAMES = 3

        @JvmStatic
        fun createStartIntent(
            context: Context,
            resultCode: Int,
            data: Intent,
            gameType: GameType,
            playerCount: Int,
            dealPreset: CardRank?,
            profile: RecognitionProfile,
            orientation: ScreenOrientation,
            handCardCount: Int = 0,
        ): Intent = Intent(context, CaptureForegroundService::class.java)
            .setAction(ACTION_START)
            .putExtra(EXTRA_RESULT_CODE, resultCode)
            .putExtra(EXTRA_RESULT_DATA, data)
            .putExtra(EXTRA_GAME, gameType.name)
            .putExtra(EXTRA_PLAYERS, playerCount)
            .putExtra(EXTRA_PRESET, dealPreset?.name)
            .putExtra(EXTRA_PROFILE, profile.name)
            .putExtra(EXTRA_ORIENTATION, orientation.name)
            .putExtra(EXTRA_HAND, handCardCount)

        @JvmStatic
        fun createStopIntent(context: Context): Intent = Intent(context, CaptureForegroundService::class.java).setAction(ACTION_STOP)
    }
}
