// The AI coach's client against the stand-in service: play advice from the hand, the rule switches as disabled moves, the AI debug log.
package com.talvovo.cardcounter

import app.brilelin.BrileLinService
import app.debug.AiDebugStore
import app.ui.PairRulePrefWriter
import com.talvovo.cardcounter.ai.AIPlayCurrentTrick
import com.talvovo.cardcounter.ai.AIPlayRequest
import com.talvovo.cardcounter.ai.AIServiceResponse
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AiAdviceTest {
    private lateinit var server: SupabaseStandIn
    private val app get() = StandIn.app
    private val hand = listOf("3", "5", "8", "8", "K", "2")

    @Before
    fun signIn() {
        server = signedInStandIn()
        synchronized(AiDebugStore.records) { AiDebugStore.records.clear() }
    }

    @After
    fun stop() = StandIn.stop(server)

    private fun play(last: List<String>, disabled: List<String>? = null) = runBlocking {
        val service = BrileLinService(app)
        val trick = AIPlayCurrentTrick(leader = "left", last_play_seat = "left", last_play_cards = last, last_play_type = null)
        val counts = mapOf("left" to 15, "right" to 17)
        if (disabled == null) service.requestPlay("me", "farmer", hand, "left", trick, emptyList(), emptyMap(), counts, 3)
        else service.requestPlay("me", "farmer", hand, "left", trick, emptyList(), emptyMap(), counts, 3, disabled)
    }.getOrThrow().recommendation!!

    private fun sent() = Json.decodeFromString(AIPlayRequest.serializer(), AiDebugStore.records.last().request)

    @Test
    fun playAdviceBeatsTheSingleWithTheLowestCardAndIsLogged() {
        val advice = play(listOf("7"))
        assertEquals("8" to "出 8", advice.action to advice.display_text)
        val record = AiDebugStore.records.single()
        assertEquals("ai-play" to hand, record.function to sent().hand_cards)
        assertEquals(advice, Json.decodeFromString(AIServiceResponse.serializer(), record.response!!).recommendation)
        assertTrue(File(app.filesDir, "ai_debug/${record.id}/record.json").isFile)
    }

    @Test
    fun switchedOffRuleIsSentAsDisabledAndDisabledMovesAreNotAdvised() {
        PairRulePrefWriter(app, 0)(false)
        assertEquals("8", play(listOf("7")).action)
        assertEquals(listOf("triple_with_pair"), sent().disabled_moves)
        assertEquals("pass", play(listOf("7"), disabled = listOf("single")).action)
    }
}
