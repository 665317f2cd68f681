/*
 * Builds the live counter screen. CounterScreenContent opens a BoxWithConstraints so that
 * CounterScreen can size a diagonal gradient to the measured box. CounterScreen lays a transparent
 * Scaffold with GameTopBar over that gradient and hands the Scaffold's inner padding to
 * GameStatsContent. GameStatsContent is a scrolling column with three parts: player setup, then
 * either the DouDiZhu seat and deal-preset row or the player-count row with its first-card panel,
 * and finally the suit summary when rules.showsSuitSummary() is true. Nothing is stored here:
 * every value is read from CounterState, rules or the map, and every change goes out through a
 * callback.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cards.model.GameType
import cards.rules.CardRule as GameRules
import app.game.ui.RuleOptionsRow as CardHandDisplay
import app.game.ui.GameUiHelpers.CardsPanel
import app.game.ui.GameUiHelpers.CardsRow
import app.game.ui.CounterState
import app.game.ui.FloatingCounterPanel as PlayerSetupScreen
import app.game.ui.RemainingCardsPanel as RankPicker
import app.game.ui.GameUiHelpers.UpperCaseLabel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors
import androidx.compose.foundation.layout.BoxWithConstraints
import app.capture2.StartCountingCaptureFlow
import app.cards.model.Card
import app.cards.model.CardRank

/** Scrollable counter settings: player setup, game-specific pickers and the optional suit summary. */
@Composable
internal fun GameStatsContent(
    padding:               PaddingValues,
    state:                 CounterState,
    onShowInput:           () -> Unit,
    startFlow:             StartCountingCaptureFlow,
    rules:                 GameRules,
    onPlayerCountChange:   (Int) -> Unit,
    onHandCardCountChange: (CardRank) -> Unit,
    onSelectCard:          (Int) -> Unit,
    cardColorMap:          Map<Card, Int>,
) {
    // The Scaffold padding comes before verticalScroll, so the scroll viewport starts below the
    // top bar. The paddings after it sit inside the scrolled content and move with it, giving 8 +
    // 24 = 32dp of space after the last section.
    Column(
        modifier = Modifier
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // ① Player setup
        PlayerSetupScreen(state, onShowInput, startFlow)

        // ② Seats and hand size (DouDiZhu) or player count and first cards (other games)
        if (state.gameType == GameType.DouDiZhu) {
            // Only the DouDiZhu game gets the 场次 heading and the combined row below it.
            UpperCaseLabel("场次")
            // The row receives the offered counts, the current count and the current deal preset.
            // A seat change is reported as an Int through onPlayerCountChange, and a preset pick
            // as a CardRank through onHandCardCountChange.
            CardHandDisplay(
                rules.playerCounts(),
                state.playerCount,
                state.douDzhuDealPreset,
                onPlayerCountChange,
                onHandCardCountChange,
            )
        } else {
            // Only the firstCards lookup uses the fallback; CardsRow still gets the raw count. For
            // example, with offered counts [2, 3, 4] and a state count of 5, the first cards come
            // from defaultPlayerCount(), while the row is given 5 as its current value.
            val playerCount = state.playerCount
            // Fall back to the default count when the current one is not offered by the rules
            val initialCards = rules.firstCards(
                playerCount.takeIf { rules.playerCounts().contains(it) } ?: rules.defaultPlayerCount()
            )
            UpperCaseLabel("游戏人数")
            CardsRow(rules.playerCounts(), playerCount, onPlayerCountChange)
            // If the rules give no first cards for that count, both the 首牌 heading and its panel
            // are left out.
            if (initialCards.isNotEmpty()) {
                UpperCaseLabel("首牌")
                // The panel's current value is state.initialHandCardCount, and taps are reported
                // as an Int through onSelectCard.
                CardsPanel(initialCards, state.initialHandCardCount, onSelectCard)
            }
        }

        // ③ Suit totals, when the rules provide them
        if (rules.showsSuitSummary()) {
            UpperCaseLabel("花色汇总")
            // The card-to-count map is passed through unchanged.
            RankPicker(cardColorMap)
        }
    }
}

/**
 * The BoxWithConstraintsScope receiver gives this function the enclosing box's constraints, so it
 * can only be called inside a BoxWithConstraints, as CounterScreenContent does.
 */
@Composable
private fun BoxWithConstraintsScope.CounterScreen(
    state: CounterState,
    onNavigateBack: () -> Unit,
    onShowInput: () -> Unit,
    startFlow: StartCountingCaptureFlow,
    rules: GameRules,
    onPlayerCountChange: (Int) -> Unit,
    onHandCardCountChange: (CardRank) -> Unit,
    onSelectCard: (Int) -> Unit,
    cardColorMap: Map<Card, Int>,
) {
    // Constraints are in pixels. The floor of 1 keeps the gradient's end from landing on its start
    // when the box measures zero. For example, a 1080×2400 box puts the end at (1134, 2760), so
    // the visible corner stops just short of gradientEnd.
    val width = constraints.maxWidth.toFloat().coerceAtLeast(1f)
    val height = constraints.maxHeight.toFloat().coerceAtLeast(1f)
    // Diagonal gradient reaching slightly past the bottom-right corner
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    colors = listOf(AppColors.gradientStart, AppColors.gradientEnd),
                    start = Offset.Zero,
                    end = Offset(width * 1.05f, height * 1.15f),
                )
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The transparent container lets the gradient show through behind both the top bar and the
        // content.
        Scaffold(
            topBar = { GameTopBar(state, onNavigateBack, onShowInput) },
            containerColor = Color.Transparent,
        ) { padding ->
            GameStatsContent(
                padding,
                state,
                onShowInput,
                startFlow,
                rules,
                onPlayerCountChange,
                onHandCardCountChange,
                onSelectCard,
                cardColorMap,
            )
        }
    }
}

/** The live counter screen's body ([app.game.ui.CounterScreen]): the gradient, the top bar (back, the game, 停止) and the list. */
@Composable
internal fun CounterScreenContent(
    state: CounterState,
    onNavigateBack: () -> Unit,
    onStop: () -> Unit,
    startFlow: StartCountingCaptureFlow,
    rules: GameRules,
    onPlayerCountChange: (Int) -> Unit,
    onDealPresetChange: (CardRank) -> Unit,
    onHandCardCountChange: (Int) -> Unit,
    counts: Map<Card, Int>,
) {
    BoxWithConstraints {
        // The arguments map by position. onStop becomes onShowInput for the top bar and player
        // setup, onDealPresetChange becomes the DouDiZhu preset callback, onHandCardCountChange
        // becomes onSelectCard for the first-card panel, and counts becomes cardColorMap.
        CounterScreen(
            state, onNavigateBack, onStop, startFlow, rules, onPlayerCountChange, onDealPresetChange, onHandCardCountChange, counts,
        )
    }
}
