// The capture service and the floating overlay: start in the foreground with the setup, a frame counted, 新一局 / RESET_ROUND
// and the volume key resetting the round, the overlay's seat lines, its collapsing and expanding, stop.
package com.talvovo.cardcounter

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.media.projection.IMediaProjection
import android.media.projection.IMediaProjectionCallback
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.brilelin.BrileLinPayload
import app.brilelin.OwnerSeat
import app.capture.frameCallback
import app.cards.model.Card
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.Rank
import app.cards.model.RecognitionProfile
import app.cards.model.ScreenOrientation
import app.cards.model.Suit
import app.frame.CapturedFrame
import app.game.ui.CardCounter
import app.game.ui.OverlayState
import app.game.ui.PlayHistoryUi
import app.game.ui.RoundEngine
import app.game.ui.Seat
import app.game.ui.ZoneCardsUpdater
import app.overlay2.HistoryOverlay
import app.overlay2.OrientationListener
import app.overlay2.OverlayProvider
import com.talvovo.cardcounter.service.CaptureForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/**
 * The system's side of a granted screen-capture consent, as the consent result carries it to the app. Robolectric mirrors
 * no screen into the capture's display, so frames are handed to the service's frame entry as the capture callback does.
 */
class ProjectionGrant : IMediaProjection.Stub() {
    override fun start(callback: IMediaProjectionCallback?) {}
    override fun stop() {}
    override fun canProjectAudio() = false
    override fun canProjectVideo() = true
    override fun canProjectSecureVideo() = false
    /**
     * The flags are passed through unchanged.
     */
    override fun applyVirtualDisplayFlags(flags: Int) = flags
    override fun registerCallback(callback: IMediaProjectionCallback?) {}
    override fun unregisterCallback(callback: IMediaProjectionCallback?) {}
    override fun getLaunchCookie(): ActivityOptions.LaunchCookie? = null
    override fun getTaskId() = -1
    override fun setLaunchCookie(cookie: ActivityOptions.LaunchCookie?) {}
    override fun setTaskId(taskId: Int) {}
    /**
     * A valid grant lets the service use this projection to create its display.
     */
    override fun isValid() = true
    override fun notifyVirtualDisplayCreated(displayId: Int) {}

    companion object {
        /**
         * The grant's binder is put under the extra the consent result carries it in.
         */
        fun consent(): Intent = Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", ProjectionGrant()) })

        /**
         * startCommand's start id is 1 here, and later commands in the tests pass 2.
         */
        fun startCapture(game: GameType, players: Int, preset: CardRank?, orientation: ScreenOrientation): ServiceController<CaptureForegroundService> =
            Robolectric.buildService(
                CaptureForegroundService::class.java,
                CaptureForegroundService.createStartIntent(StandIn.app, Activity.RESULT_OK, consent(), game, players, preset, RecognitionProfile.GENERAL, orientation),
            ).create().startCommand(0, 1)

        /** The display the capture mirrors the screen into, while it runs. */
        fun captureDisplay() = StandIn.app.getSystemService(DisplayManager::class.java)!!.displays.firstOrNull { it.name == "CardCounterCapture" }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CaptureServiceTest {
    private val app get() = StandIn.app
    private var controller: ServiceController<CaptureForegroundService>? = null
    /**
     * These are the views the shadow window manager currently holds, so an overlay's root being
     * added or removed can be seen.
     */
    private val windows get() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    @Before
    fun noOverlay() {
        HistoryOverlay.instance = null
    }

    @After
    fun stop() {
        controller?.destroy()
        HistoryOverlay.instance?.hide(true)
        HistoryOverlay.instance = null
    }

    private fun capture(game: GameType, players: Int, preset: CardRank? = null, orientation: ScreenOrientation = ScreenOrientation.Portrait): CaptureForegroundService {
        controller = ProjectionGrant.startCapture(game, players, preset, orientation)
        StandIn.until("capturing") { ProjectionGrant.captureDisplay() != null }
        return controller!!.get()
    }

    private fun shown(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(v: View) = shown(v).filterIsInstance<TextView>().map { it.text.toString() }

    private fun textView(v: View, text: String) = shown(v).filterIsInstance<TextView>().first { it.text.toString() == text }

    /** The count the overlay's strip shows beside a rank label (labels in one column, counts in the next). */
    private fun countBeside(root: View, rank: String): String {
        // The label's column sits beside the count column, which is its grandparent's child 1. The
        // count is found at the label's index in that column.
        val label = textView(root, rank)
        val labels = label.parent as ViewGroup
        val counts = (labels.parent as ViewGroup).getChildAt(1) as ViewGroup
        return (counts.getChildAt(labels.indexOfChild(label)) as TextView).text.toString()
    }

    /** An opponent's play of two ♠3 counted, as the round engine's listener counts it. */
    private fun opponentPlays() = ZoneCardsUpdater().invoke(Seat.Opp1, mapOf(Card(Suit.Spade, Rank.Three) to 2), false)

    @Test
    fun startIntentRunsTheServiceInTheForegroundWithTheSetup() {
        val service = capture(GameType.GuanDan, 4, orientation = ScreenOrientation.Landscape)
        assertEquals(CaptureForegroundService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, service.foregroundServiceType)
        // the counting takes the setup: 掼蛋 for four plays two decks, whole at the start, my hand awaited
        val state = CardCounter.stateRef.value
        assertEquals(GameType.GuanDan to 4, state.gameType to state.playerCount)
        // Two decks of 54 cards make 108.
        assertEquals(108, state.remainingTotal)
        assertTrue(state.awaitingInitialHandSubtract)
        assertTrue(CardCounter.hintEnabled.value)
        // the projection mirrors the screen long side first for a landscape game
        val display = ProjectionGrant.captureDisplay()!!
        @Suppress("DEPRECATION")
        assertTrue(display.width > display.height)
    }

    @Test
    fun frameGivenToTheFrameEntryReachesCardCounter() {
        val service = capture(GameType.DouDiZhu, 3, CardRank.P3_17)
        val entry = frameCallback(service)
        fun frame(color: Int) = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        fun counted(bitmap: Bitmap) {
            val before = service.frameCounter
            // The clock is moved one interval on, or the entry would drop the frame as early.
            ShadowSystemClock.advanceBy(Duration.ofMillis(CaptureForegroundService.CAPTURE_INTERVAL_MS))
            entry(CapturedFrame(bitmap))
            // The frame is counted on another thread. It is done once the counter has moved, the
            // bitmap is recycled and the mutex is free.
            StandIn.until("frame counted") { service.frameCounter == before + 1 && bitmap.isRecycled && !service.mutex.isLocked }
        }
        // a game that hides its screen from capture gives black frames: after three the count says so
        repeat(CaptureForegroundService.BLACK_FRAMES) { counted(frame(Color.BLACK)) }
        assertTrue(CardCounter.stateRef.value.secureBlackout)
        // a normal frame clears it, after 新一局 too
        controller!!.withIntent(Intent(CaptureForegroundService.ACTION_RESET_ROUND)).startCommand(0, 2)
        counted(frame(Color.rgb(20, 90, 40)))
        assertFalse(CardCounter.stateRef.value.secureBlackout)
        // the new round's first frame
        assertEquals(1, service.frameCounter)
        assertEquals(GameType.DouDiZhu to 3, RoundEngine.stateView.value.let { it.gameType to it.playerCount })
        // a frame inside the capture interval is dropped (recycled, not recognised)
        service.nextCaptureAt = android.os.SystemClock.elapsedRealtime() + 10_000
        service.captureNow = false
        val early = frame(Color.GRAY)
        entry(CapturedFrame(early))
        assertTrue(early.isRecycled)
        assertEquals(1, service.frameCounter)
    }

    @Test
    fun newRoundOnTheOverlayResetsTheCountAndTheServiceRound() {
        val service = capture(GameType.GuanDan, 4)
        opponentPlays()
        // The service's round fields are given non-default values so the reset can be seen to
        // clear them.
        service.landlordSeat = Seat.Opp1
        service.lastOwner = OwnerSeat.UP
        CardCounter.rulesCopy.value = BrileLinPayload("ok", "33")
        val overlay = OverlayProvider.getInstance(app)
        overlay.show()
        AppHost.idle()
        // 108 − 2 seen cards leave 106.
        assertTrue("剩余 106 张 · 等待手牌" in texts(overlay.overlayView!!))
        textView(overlay.overlayView!!, "新一局").performClick()
        StandIn.until("the round reset") { CardCounter.stateRef.value.remainingTotal == 108 }
        AppHost.idle()
        assertTrue(CardCounter.stateRef.value.awaitingInitialHandSubtract)
        assertTrue("剩余 108 张 · 等待手牌" in texts(overlay.overlayView!!))
        // the overlay tells the service, whose round starts over too
        val reset = shadowOf(app).nextStartedService
        assertEquals(CaptureForegroundService.ACTION_RESET_ROUND, reset.action)
        controller!!.withIntent(reset).startCommand(0, 2)
        assertNull(service.landlordSeat)
        assertEquals(OwnerSeat.UNKNOWN, service.lastOwner)
        assertEquals(BrileLinPayload(), CardCounter.rulesCopy.value)
    }

    @Test
    fun overlaySeatLinesFollowTheSetupAndTheirPlays() {
        // the engine as a fresh start has it: three seats
        RoundEngine.stateFlow.value = PlayHistoryUi(GameType.DouDiZhu, 3, "")
        capture(GameType.GuanDan, 4)
        val overlay = OverlayProvider.getInstance(app)
        overlay.show()
        AppHost.idle()
        // 掼蛋's four seats before any frame
        assertEquals(listOf("对：—", "左：—", "本：—", "右：—"), texts(overlay.overlayView!!).filter { it.endsWith("：—") })
        // a seat's line grows with its plays and is laid out to its whole text
        RoundEngine.stateFlow.value = PlayHistoryUi(GameType.GuanDan, 4, "[ 7]对：59559·48448")
        AppHost.idle()
        val line = textView(overlay.overlayView!!, "[ 7]对：59559·48448")
        // The line is at least as wide as its measured text, so no play is cut off.
        assertTrue(line.width >= line.paint.measureText(line.text.toString()))
    }

    @Test
    fun volumeKeyResetsTheRoundOnlyWithItsSettingOn() {
        val service = capture(GameType.GuanDan, 4)
        val prefs = app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
        fun volumeKey() {
            app.sendBroadcast(Intent(CaptureForegroundService.ACTION_VOLUME_CHANGED))
            AppHost.idle()
        }
        opponentPlays()
        service.landlordSeat = Seat.Opp2
        // The clock is moved past 1.5 s so this press cannot count as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        volumeKey()
        assertEquals(106, CardCounter.stateRef.value.remainingTotal)
        assertEquals(Seat.Opp2, service.landlordSeat)

        prefs.edit().putBoolean("settings_volume_key_reset", true).commit()
        volumeKey()
        assertEquals(108, CardCounter.stateRef.value.remainingTotal)
        assertNull(service.landlordSeat)
        // a second press within 1.5 s is the same press
        opponentPlays()
        volumeKey()
        // The second press was ignored, so the count stays at 108 − 2 = 106.
        assertEquals(106, CardCounter.stateRef.value.remainingTotal)
    }

    @Test
    fun overlayCollapsesExpandsAndLaysOutAgainOnRotation() {
        // The counter's state is reset, so the strip shows a full 斗地主 deck.
        CardCounter.stateRef.value = OverlayState()
        CardCounter.startGame(app, GameType.DouDiZhu)
        val overlay = OverlayProvider.getInstance(app)
        overlay.show()
        AppHost.idle()
        val root = overlay.overlayView!!
        assertTrue(root in windows)
        val params = overlay.overlayParams!!
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)
        assertEquals(overlay.dpToPx(HistoryOverlay.EXPANDED_WIDTH_DP), params.width)
        // the cards left by rank in the strip: one big joker, four 2s
        assertEquals("1", countBeside(root, "大"))
        assertEquals("4", countBeside(root, "2"))

        textView(root, app.getString(R.string.overlay_history_toggle_show)).performClick()
        // Collapsed, the overlay is 48 dp wide and hides its buttons.
        assertEquals(overlay.dpToPx(48), params.width)
        assertFalse("新一局" in texts(root))
        textView(root, app.getString(R.string.overlay_history_toggle_hide)).performClick()
        assertEquals(overlay.dpToPx(HistoryOverlay.EXPANDED_WIDTH_DP), params.width)
        assertTrue("新一局" in texts(root))

        OrientationListener(overlay).onConfigurationChanged(Configuration().apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, overlay.orientation)
        // A second of looper time lets what the rotation posts run. The overlay ends fully opaque
        // and still in the window manager.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, root.alpha)
        assertTrue(root in windows)
    }

    @Test
    fun stopIntentStopsTheServiceAndHidesTheOverlay() {
        val service = capture(GameType.DouDiZhu, 3, CardRank.P3_17)
        val overlay = OverlayProvider.getInstance(app)
        overlay.show()
        val root = overlay.overlayView!!
        controller!!.withIntent(CaptureForegroundService.createStopIntent(app)).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller!!.destroy()
        // Dropping the controller keeps @After from destroying the service a second time.
        controller = null
        AppHost.idle()
        assertFalse(root in windows)
        assertNull(overlay.overlayView)
        assertFalse(CardCounter.hintEnabled.value)
        assertNull(ProjectionGrant.captureDisplay())
    }
}
