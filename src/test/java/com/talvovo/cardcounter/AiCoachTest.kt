// The AI coach while counting 3-player 斗地主, against the stand-in: advice for a premium member from the 记牌 list's switch to the
// overlay, the upsell and no request for a free user, the rule switches in the play request, the volume-key reset.
package com.talvovo.cardcounter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.brilelin.AiCoach
import app.brilelin.BrileLinPayload
import app.brilelin.OwnerSeat
import app.brilelin.PremiumTiers
import app.cardcounter.detector.FrameRecognition
import app.cards.model.Card
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.Rank
import app.cards.model.ScreenOrientation
import app.cards.model.Suit
import app.debug.AiDebugStore
import app.game.ui.CardCounter
import app.game.ui.OverlayState
import app.overlay2.HistoryOverlay
import app.overlay2.OverlayProvider
import app.payment.MembershipStore
import app.session.SupabaseClientHolder
import app.ui.PairRulePrefWriter
import com.talvovo.cardcounter.ai.AIPlayRequest
import com.talvovo.cardcounter.service.CaptureForegroundService
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubs.supabase.SupabaseStandIn
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole 记牌 list to be composed
@Config(sdk = [35], qualifiers = "w411dp-h3000dp")
class AiCoachTest {
    private lateinit var server: SupabaseStandIn
    private var controller: ServiceController<CaptureForegroundService>? = null
    private var screen: ActivityController<MainActivity>? = null
    private val app get() = StandIn.app

    /** The bodies the stand-in's AI service received, by function. */
    private val received = mutableListOf<Pair<String, JsonObject>>()

    /** My 17 cards: the lowest above 7 is an 8; three 9s and two 3s. */
    private val hand = cards("3", "3", "4", "5", "6", "8", "9", "9", "9", "10", "J", "Q", "K", "K", "A", "2", "大王")

    @Before
    fun signIn() {
        server = signedInStandIn()
        // The debug records are held in a shared object across tests, and the free-user test
        // expects them to be empty.
        synchronized(AiDebugStore.records) { AiDebugStore.records.clear() }
        for (function in listOf("ai-bid", "ai-play")) {
            val real = server.functions.getValue(function)
            // The handler runs off the test thread, so the list is written under the same lock
            // that plays() and the upsell test read it with.
            server.functions[function] = { r -> synchronized(received) { received += function to r.body }; real(r) }
        }
        // This clears any overlay left over from an earlier test, so capture() shows a new one.
        HistoryOverlay.instance = null
    }

    @After
    fun stop() {
        controller?.destroy()
        HistoryOverlay.instance?.hide(true)
        HistoryOverlay.instance = null
        CardCounter.stateRef.value = OverlayState()
        CardCounter.rulesCopy.value = BrileLinPayload()
        AppHost.close(screen)
        StandIn.stop(server)
    }

    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get().also { AppHost.idle() }

    private fun premium() {
        // The membership row is keyed by the signed-in user's id. An expiry 30 days ahead keeps it
        // current for the whole test.
        val userId = SupabaseClientHolder.createClient(app)!!.auth.currentUserOrNull()!!.id
        val expiry = Instant.now().plus(30, ChronoUnit.DAYS).toString()
        server.tables.getValue("user_memberships") +=
            mutableMapOf("user_id" to JsonPrimitive(userId), "membership_type" to JsonPrimitive("premium"), "expires_at" to JsonPrimitive(expiry))
        // The refresh makes the store read the row just added before any activity or service is
        // started.
        runBlocking { MembershipStore.refresh(app, userId) }
    }

    private fun cards(vararg ranks: String): List<Card> {
        val seen = mutableMapOf<Rank, Int>()
        return ranks.map { symbol ->
            val rank = Rank.entries.first { it.symbol == symbol }
            // merge returns the new count for the rank, so n is 0 for the first copy and 1 for the
            // second. The two 3s therefore get different suits and are different cards.
            val n = seen.merge(rank, 1, Int::plus)!! - 1
            // Ranks from SmallJoker upward take the joker suit. Any other rank given more times
            // than Suit has entries throws, and so does a symbol no Rank has.
            Card(if (rank >= Rank.SmallJoker) Suit.Joker else Suit.entries[n], rank)
        }
    }

    /** Counting 3-player 斗地主 (17 cards) with the overlay up. */
    private fun capture(): CaptureForegroundService {
        controller = ProjectionGrant.startCapture(GameType.DouDiZhu, 3, CardRank.P3_17, ScreenOrientation.Portrait)
        // The overlay is shown only after the capture display exists, that is, once the service is
        // really capturing.
        StandIn.until("capturing") { ProjectionGrant.captureDisplay() != null }
        OverlayProvider.getInstance(app).show()
        return controller!!.get()
    }

    /** A frame recognised as [rec], counted by the service as its frame entry counts one, a capture interval after the last. */
    private fun frame(service: CaptureForegroundService, rec: FrameRecognition) {
        // Without this advance the frame would fall inside the capture interval after the last one
        // and be dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(CaptureForegroundService.CAPTURE_INTERVAL_MS))
        val shot = Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888)
        // The frame is counted under the service's mutex, so it never overlaps a frame the service
        // is already counting. runBlocking makes it finish before the next step.
        runBlocking { service.mutex.withLock { service.countFrame(rec, shot) } }
        shot.recycle()
    }

    /** My hand read (two frames: the opening hand is subtracted), then 上家's play seen in two frames, which records it. */
    private fun upPlays(service: CaptureForegroundService, play: List<Card>) {
        repeat(2) { frame(service, FrameRecognition(myHandCards = hand)) }
        repeat(2) { frame(service, FrameRecognition(myHandCards = hand, opp1PlayCards = play, playZoneCards = play)) }
    }

    private fun advice(what: String, cards: String) = StandIn.until(what) { CardCounter.rulesCopy.value.cards == cards }

    private fun shown(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    private fun overlayTexts(): List<String> {
        AppHost.idle()
        return shown(HistoryOverlay.instance!!.overlayView!!).filterIsInstance<TextView>().map { it.text.toString() }
    }

    private fun plays(): List<AIPlayRequest> = synchronized(received) {
        received.filter { it.first == "ai-play" }.map { Json.decodeFromString(AIPlayRequest.serializer(), it.second.toString()) }
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** Flips the switch of the row that reads [label]. */
    private fun toggle(activity: Activity, label: String) {
        val all = nodes(AppHost.composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        val row = all.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }.parent!!
        val switch = nodes(row).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        AppHost.tap(switch)
    }

    @Test
    fun premiumMemberCountingDouDiZhuGetsPlayAdviceOnTheOverlay() {
        premium()
        val activity = open()
        StandIn.until("the coach's switch") { "实时叫分和出牌建议（斗地主 3 人专属）" in AppHost.texts(activity) }
        assertFalse(PremiumTiers.premiumTitle in AppHost.texts(activity))
        toggle(activity, "开启 AI 教练")
        assertTrue(AiCoach.isEnabled(app))
        // the rules it plays by show under it
        StandIn.until("the rules") { listOf("规则设置", "支持三带对", "支持四带二").all { it in AppHost.texts(activity) } }

        val service = capture()
        // Two frames of the hand alone let the opening hand be read and subtracted.
        repeat(2) { frame(service, FrameRecognition(myHandCards = hand)) }
        // while the seats bid: three high cards bid 1
        advice("the bid advice", "叫1分")
        assertTrue("AI 建议：叫1分" in overlayTexts())

        val seven = cards("7")
        repeat(2) { frame(service, FrameRecognition(myHandCards = hand, opp1PlayCards = seven, playZoneCards = seven)) }
        // 上家 led (the landlord) a 7, so it is my turn: the lowest card that beats it
        advice("the play advice", "出 8")
        assertTrue("AI 建议：出 8" in overlayTexts())
        // single() holds because the bid advice went to ai-bid, so this is the first ai-play
        // request.
        val sent = plays().single()
        assertEquals(hand.map { it.rank.symbol }.sorted(), sent.hand_cards.sorted())
        assertEquals(listOf("7") to "left", sent.current_trick!!.last_play_cards to sent.current_trick!!.last_play_seat)
        assertEquals("farmer" to "left", sent.role to sent.landlord_seat)
        // The landlord on the left holds 17 + 3 bottom cards, minus the 7 played, which is 19.
        assertEquals(mapOf("me" to 17, "left" to 19, "right" to 17), sent.remaining_card_counts)
        assertEquals(OwnerSeat.UP, service.lastOwner)
        // the overlay counts the landlord's hand with the bottom cards too, from the next frame
        frame(service, FrameRecognition(myHandCards = hand))
        // The landlord line counts 19 cards in the overlay too.
        assertTrue("[19]上：7" in overlayTexts())
        // the AI 调试日志 shows the request with the frame it was asked from
        AppHost.click(activity, "设置")
        AppHost.click(activity, "AI 调试日志（请求/响应/截图）")
        AppHost.click(activity, "ai-play")
        // boundsOf throws until a node described as 截图 exists, so the loop waits for the
        // screenshot to be shown.
        StandIn.until("the screenshot") { runCatching { AppHost.boundsOf(activity, "截图") }.isSuccess }
    }

    @Test
    fun loggedOutUpsellLogsInOnTheLoginPage() {
        StandIn.stop(server)
        server = StandIn.start()
        val activity = open()
        StandIn.until("the upsell") { "立即登录" in AppHost.texts(activity) }
        AppHost.click(activity, "立即登录")
        assertTrue(listOf("登录后解锁全部功能", "稍后登录").all { it in AppHost.texts(activity) })
    }

    @Test
    fun freeUserGetsTheUpsellAndNoRequest() {
        val activity = open()
        StandIn.until("the upsell") { PremiumTiers.premiumTitle in AppHost.texts(activity) }
        val texts = AppHost.texts(activity)
        assertTrue(listOf("开启 AI 教练", PremiumTiers.premiumUpgradeHint, PremiumTiers.activateNowLabel).all { it in texts })
        assertFalse("实时叫分和出牌建议（斗地主 3 人专属）" in texts)
        AppHost.click(activity, PremiumTiers.activateNowLabel)
        StandIn.until("the membership page") { "支付方式" in AppHost.texts(activity) }

        // the switch left on from an earlier membership asks nothing: the overlay says what membership unlocks
        AiCoach.setEnabled(app, true)
        val service = capture()
        upPlays(service, cards("7"))
        StandIn.until("the upsell on the overlay") { CardCounter.rulesCopy.value.status == AiCoach.STATUS_UPSELL }
        assertTrue("AI 建议：" + PremiumTiers.premiumUpgradeHint in overlayTexts())
        // No ai-bid or ai-play body was received, and nothing was written to the debug log.
        assertTrue(synchronized(received) { received.isEmpty() })
        assertTrue(AiDebugStore.records.isEmpty())
    }

    @Test
    fun switchedOffRuleReachesThePlayRequestAndTheAdviceHonoursIt() {
        premium()
        AiCoach.setEnabled(app, true)
        PairRulePrefWriter(app, 0)(false)
        val service = capture()
        upPlays(service, cards("7", "7", "7", "5", "5"))
        // my 9s with the 3s would beat it, but 三带对 is off
        advice("the play advice", "不出")
        // Exactly one play request was sent, and it lists the switched-off rule.
        assertEquals(listOf("triple_with_pair"), plays().single().disabled_moves)

        PairRulePrefWriter(app, 0)(true)
        repeat(2) { frame(service, FrameRecognition(myHandCards = hand)) }
        val eights = cards("8", "8", "8", "4", "4")
        repeat(2) { frame(service, FrameRecognition(myHandCards = hand, opp1PlayCards = eights, playZoneCards = eights)) }
        advice("the play advice with the rule on", "出 9 9 9 3 3")
        // The second request, made with the rule back on, lists no disabled moves.
        assertEquals(emptyList<String>(), plays().last().disabled_moves)
    }

    @Test
    fun volumeKeyResetResetsTheCoach() {
        premium()
        AiCoach.setEnabled(app, true)
        // Without this setting the volume key leaves the round alone, as CaptureServiceTest shows.
        app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit().putBoolean("settings_volume_key_reset", true).commit()
        val service = capture()
        // the stand-in holds its answer to the play request until the reset is done
        val held = CountDownLatch(1)
        val answer = CountDownLatch(1)
        val answered = CountDownLatch(1)
        val real = server.functions.getValue("ai-play")
        // held tells the test that the request arrived; the answer is only given after answer is
        // released.
        server.functions["ai-play"] = { r ->
            held.countDown()
            answer.await()
            real(r).also { answered.countDown() }
        }
        try {
            upPlays(service, cards("7"))
            StandIn.until("the play request held") { held.count == 0L }
            // A press within 1.5 s of an earlier one counts as that same press, so the clock is
            // moved past it.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
            app.sendBroadcast(Intent(CaptureForegroundService.ACTION_VOLUME_CHANGED))
            AppHost.idle()
        } finally {
            answer.countDown()
        }
        assertEquals(0L, service.getCoach().lastStateVersion)
        assertEquals(OwnerSeat.UNKNOWN, service.lastOwner)
        assertEquals(BrileLinPayload(), CardCounter.rulesCopy.value)
        // the answer of the round before the reset never reaches the overlay
        StandIn.until("the stand-in answered") { answered.count == 0L }
        // The held answer is given time to be posted and run before the overlay is checked again.
        Thread.sleep(200)
        AppHost.idle()
        assertEquals(BrileLinPayload(), CardCounter.rulesCopy.value)
        assertFalse(overlayTexts().any { it.startsWith("AI 建议") })
    }
}
