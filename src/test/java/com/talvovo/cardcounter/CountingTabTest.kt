// The 记牌 tab: the game-setup list and the remaining cards of the setup, the setup changes the rules allow, the live counting state; 停止 (its confirmation, the service told to stop, the whole deck again and no recognised cards).
package com.talvovo.cardcounter

import android.content.Context
import android.content.Intent
import app.cards.model.Card
import app.cards.model.GameType
import app.cards.model.Rank
import app.cards.model.Suit
import app.game.ui.CardCounter
import app.game.ui.OverlayState
import com.talvovo.cardcounter.service.CaptureForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole list to be composed
@Config(sdk = [35], qualifiers = "w411dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CountingTabTest {
    /**
     * Idles after setup so the first composition has settled before any text is read.
     */
    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().also { AppHost.idle() }

    /**
     * Row text as the tab prints it, with two spaces either side of the dot: row("3", 4, "♠×1 ♥×1
     * ♣×1 ♦×1") gives "3  ·  剩余 4 张  ·  ♠×1 ♥×1 ♣×1 ♦×1".
     */
    private fun row(rank: String, count: Int, suits: String) = "$rank  ·  剩余 $count 张  ·  $suits"

    @After
    fun reset() {
        // stateRef and hintEnabled are shared singletons that outlive the activity, so each test
        // puts them back for the next.
        CardCounter.stateRef.value = OverlayState()
        CardCounter.hintEnabled.value = false
        // let the open screens take the reset now: a frame still pending when the test ends never comes
        AppHost.idle()
    }

    @Test
    fun countingTabListsTheSetupAndTheDefaultGamesRemainingCards() {
        val activity = open().get()
        val texts = AppHost.texts(activity)
        for (section in listOf("游戏玩法", "场次设置", "人数", "首牌", "配置清单", "正在记牌时修改玩法或配置清单将自动停止服务，需重新授权并开始记牌。")) {
            assertTrue(section, section in texts)
        }
        // Every game label is listed, in GameType.entries order, and no other text equals a label.
        assertEquals(GameType.entries.map { it.label }, texts.filter { t -> GameType.entries.any { it.label == t } })
        // The default setup, before any click.
        assertEquals(listOf("斗地主", "3人", "17张"), AppHost.selectedTexts(activity))
        // 斗地主 for three: one deck with its jokers
        assertTrue(row("3", 4, "♠×1 ♥×1 ♣×1 ♦×1") in texts)
        assertTrue(row("2", 4, "♠×1 ♥×1 ♣×1 ♦×1") in texts)
        assertTrue("王  ·  剩余 2 张  ·  小王×1  大王×1" in texts)
    }

    @Test
    fun twoPlayersAndAnotherHandSizeGiveTheRulesCounts() {
        val activity = open().get()
        AppHost.click(activity, "2人")
        AppHost.click(activity, "21张")
        assertEquals(listOf("斗地主", "2人", "21张"), AppHost.selectedTexts(activity))
        // two players still deal from one deck with jokers
        assertTrue(row("A", 4, "♠×1 ♥×1 ♣×1 ♦×1") in AppHost.texts(activity))

        // 4人 moves the hand size to 25 without a click. Two decks give 8 of each rank and 4
        // jokers.
        AppHost.click(activity, "4人")
        assertEquals(listOf("斗地主", "4人", "25张"), AppHost.selectedTexts(activity))
        assertTrue(row("A", 8, "♠×2 ♥×2 ♣×2 ♦×2") in AppHost.texts(activity))
        assertTrue("王  ·  剩余 4 张  ·  小王×2  大王×2" in AppHost.texts(activity))

        // 跑得快's 16-card deal leaves out three twos and the ace of spades, and has no jokers
        AppHost.click(activity, "跑得快")
        AppHost.click(activity, "3人")
        AppHost.click(activity, "16张")
        assertEquals(listOf("跑得快", "3人", "16张"), AppHost.selectedTexts(activity))
        val texts = AppHost.texts(activity)
        assertTrue(row("A", 3, "♥×1 ♣×1 ♦×1") in texts)
        assertTrue(row("2", 1, "♠×1") in texts)
        assertFalse(texts.any { it.startsWith("王") })

        // a hand size the rule offers is taken: 三代's 14
        AppHost.click(activity, "三代")
        AppHost.click(activity, "14张")
        // The player count shows 4 after switching to 三代, though 3人 was picked under 跑得快.
        assertEquals(listOf("三代", "4人", "14张"), AppHost.selectedTexts(activity))
    }

    @Test
    fun aSetupTheRuleRefusesIsNotOffered() {
        val activity = open().get()
        // 斗地主 deals 21 only to two players, 25 only to four
        assertFalse("21张" in AppHost.texts(activity))
        assertFalse("25张" in AppHost.texts(activity))
        AppHost.click(activity, "跑得快")
        // Length 2 keeps only the player chips such as "3人".
        assertEquals(listOf("3人", "4人"), AppHost.texts(activity).filter { it.endsWith("人") && it.length == 2 })
        AppHost.click(activity, "4人")
        // Only chips of digits then 张 count as hand sizes; 跑得快 for four offers 13 alone.
        assertEquals(listOf("13张"), AppHost.texts(activity).filter { it.matches(Regex("\\d+张")) })
        AppHost.click(activity, "掼蛋")
        assertEquals(listOf("4人"), AppHost.texts(activity).filter { it.endsWith("人") && it.length == 2 })
    }

    @Test
    fun aChangeInTheCountingStateShowsOnTheTab() {
        val activity = open().get()
        // Writing stateRef directly stands in for the service updating the counts.
        CardCounter.stateRef.value = CardCounter.stateRef.value.copy(
            remainingCounts = mapOf(Card(Suit.Spade, Rank.Three) to 1, Card(Suit.Heart, Rank.Three) to 2, Card(Suit.Joker, Rank.BigJoker) to 1),
        )
        AppHost.idle()
        val texts = AppHost.texts(activity)
        assertTrue(row("3", 3, "♠×1 ♥×2") in texts)
        assertTrue("王  ·  剩余 1 张  ·  大王×1" in texts)
        // A rank missing from remainingCounts gets no row at all, not a row with 0.
        assertFalse(texts.any { it.startsWith("4  ·") })
    }

    @Test
    fun aSetupChangeWhileCountingStopsTheCounting() {
        val activity = open().get()
        // hintEnabled true is what the tab takes as counting in progress.
        CardCounter.hintEnabled.value = true
        AppHost.idle()
        assertTrue("停止记牌" in AppHost.texts(activity))
        AppHost.click(activity, "跑得快")
        assertFalse(CardCounter.hintEnabled.value)
        assertEquals("已停止记牌，请重新开始记牌", ShadowToast.getTextOfLatestToast())
        assertTrue("跑得快" in AppHost.selectedTexts(activity))
        assertTrue("开始记牌" in AppHost.texts(activity))
    }

    @Test
    fun stopAsksForConfirmationAndClearsTheCounts() {
        val activity = open().get()
        CardCounter.hintEnabled.value = true
        // lastRecognized is set so the 暂无 placeholder is absent until the stop clears it.
        CardCounter.stateRef.value = CardCounter.stateRef.value.copy(remainingCounts = mapOf(Card(Suit.Spade, Rank.Three) to 1), lastRecognized = listOf(Card(Suit.Spade, Rank.Three)))
        AppHost.idle()
        assertFalse("暂无" in AppHost.texts(activity))
        AppHost.click(activity, "停止记牌")
        assertTrue("停止后将关闭屏幕识别和浮窗显示，当前记牌数据将被清除。确定要停止吗？" in AppHost.texts(activity))
        // 取消 leaves counting on; only 确定 stops it.
        AppHost.click(activity, "取消")
        assertTrue(CardCounter.hintEnabled.value)
        AppHost.click(activity, "停止记牌")
        AppHost.click(activity, "确定")
        assertFalse(CardCounter.hintEnabled.value)
        // the capture service is told to stop
        assertEquals(CaptureForegroundService.ACTION_STOP, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.action)
        // the setup's whole deck again, and no recognised cards
        assertTrue(listOf("54", row("3", 4, "♠×1 ♥×1 ♣×1 ♦×1"), "暂无").all { it in AppHost.texts(activity) })
    }

    @Test
    fun openCounterCopiesTheCountingSetupAndTheSavedProfileIsRestored() {
        // commit() writes at once, so the activity built next reads the saved profile.
        RuntimeEnvironment.getApplication().getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit()
            .putString("recognition_client_profile", "HUANLE_DOUDIZHU_TENCENT").commit()
        val controller = open()
        val activity = controller.get()
        assertEquals(listOf("欢乐斗地主"), AppHost.fields(activity))

        // The counting state, not the tab's own picks, is what EXTRA_OPEN_COUNTER copies: 跑得快, 4
        // players, 13 cards.
        CardCounter.stateRef.value = OverlayState(gameType = GameType.PaoDeKuai, playerCount = 4, initialHandCardCount = 13)
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra(MainActivity.EXTRA_OPEN_COUNTER, true))
        AppHost.idle()
        assertEquals(listOf("跑得快", "4人", "13张"), AppHost.selectedTexts(activity))
    }
}
