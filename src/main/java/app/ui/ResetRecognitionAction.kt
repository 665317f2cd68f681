/*
 * Handles a click that either switches the game type or picks a deal preset, chosen by kind. The
 * game-type path calls notifyRecordingStopped and saves the GENERAL recognition profile to shared
 * preferences and to CardCounter. It then rewrites the view model's state in one compare-and-set
 * loop, so player count, preset, hand size and remaining card counts change together. The preset
 * path only forwards the chosen hand card count to the view model.
 */
package app.ui

import android.content.Context
import app.card.ui.ComposeUiUtils
import app.cards.model.CardRank
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import app.game.ui.CardCounter
import app.game.ui.GameUiHelpers
import app.game.ui.GameViewModel
import cards.rules.GameConfigs

/**
 * 切换游戏类型或发牌预设的 onClick 闭包
 */
class ResetRecognitionAction(
    private val kind: Int,  // 0=切换游戏类型, 其余=选择发牌预设
    private val store: GameViewModel,
    private val flag: Boolean,
    private val action: () -> Unit,
    private val context: Context,
    private val type: Enum<*>
) {
    operator fun invoke() {
        when (kind) {
            0 -> {
                ComposeUiUtils.notifyRecordingStopped(flag, action, context)
                val gameType = type as GameType
                // apply writes the preference asynchronously, so the state update below does not
                // wait on disk.
                context.applicationContext.applicationContext
                    .getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE)
                    .edit().putString("recognition_client_profile", RecognitionProfile.GENERAL.name)
                    .apply()
                CardCounter.recordPlay(RecognitionProfile.GENERAL)
                val stateHolder = store.state
                // If another writer replaces the state between reading current and compareAndSet,
                // the loop recomputes newState from the fresh value and tries again.
                while (true) {
                    val current = stateHolder.value
                    val rule = GameConfigs.forGameType(gameType)
                    val newState = when (gameType) {
                        GameType.DouDiZhu -> {
                            // 已是斗地主则沿用当前预设，否则按人数选取
                            val preset = if (current.gameType == GameType.DouDiZhu) {
                                current.douDzhuDealPreset
                            } else {
                                val p = current.playerCount
                                // Coming from a game whose player count DouDiZhu supports, the
                                // preset is CardRank.forPlayerCount of that count. With an
                                // unsupported count it falls back to P3_17.
                                if (rule.supportedPlayerCounts().contains(p)) CardRank.forPlayerCount(p) else CardRank.P3_17
                            }
                            // Player count and starting hand size are taken from the preset, so
                            // they stay consistent with douDzhuDealPreset.
                            val playerCount = preset.playerCount
                            current.copy(
                                gameType = gameType,
                                playerCount = playerCount,
                                douDzhuDealPreset = preset,
                                initialHandCardCount = preset.handCardCount,
                                recognitionClientProfile = RecognitionProfile.GENERAL,
                                remainingCounts = GameUiHelpers.buildCardRankMap(gameType, playerCount, null)
                            )
                        }
                        else -> {
                            val p = if (rule.supportedPlayerCounts().contains(current.playerCount))
                                current.playerCount
                            else rule.defaultPlayerCount()
                            val adjusted = GameUiHelpers.adjustPlayerCount(
                                current.copy(
                                    gameType = gameType,
                                    playerCount = p,
                                    initialHandCardCount = when {
                                        // Example: switching to PaoDeKuai with playerCount 4 kept
                                        // as supported gives 13 cards per hand. Any pair not
                                        // listed keeps the previous hand size.
                                        gameType == GameType.PaoDeKuai && p == 3 -> 16
                                        gameType == GameType.PaoDeKuai && p == 4 -> 13
                                        gameType == GameType.WuYiLingK && p == 4 -> 25
                                        else -> current.initialHandCardCount
                                    },
                                    recognitionClientProfile = RecognitionProfile.GENERAL
                                )
                            )
                            // The card map is built from adjusted's fields rather than from p, so
                            // it matches whatever adjustPlayerCount returned.
                            adjusted.copy(
                                remainingCounts = GameUiHelpers.buildCardRankMap(
                                    adjusted.gameType, adjusted.playerCount, adjusted.initialHandCardCount
                                )
                            )
                        }
                    }
                    if (stateHolder.compareAndSet(current, newState)) break
                }
            }
            else -> {
                ComposeUiUtils.notifyRecordingStopped(flag, action, context)
                // Throws ClassCastException if type is not a CardRank. Only its handCardCount
                // reaches the view model.
                store.selectDealPreset((type as CardRank).handCardCount)
            }
        }
    }
}
