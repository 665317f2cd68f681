/*
 * Fills a lazy column with the game screen's sections in a fixed order: rules panel, session
 * settings, a title, the shared before-results item, the results content, an optional section,
 * then the shared after-results and list-end items. The class is a function of LazyListScope, so
 * it can be handed straight to a lazy list's content slot, and its many constructor values are
 * only forwarded to the section builders. The optional section appears only when the counter state
 * reports three-player Dou Di Zhu.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import app.cards.model.RecognitionProfile
import app.cards.model.GameType
import app.game.ui.CounterState
import app.game.ui.GameViewModel
import cards.rules.CardRule

internal class LazyColumnContent(
    private val config: CounterState,
    private val items: List<InfoCardData>,
    private val showHints: Boolean,
    private val onClick: () -> Unit,
    private val context: Context,
    private val state: GameViewModel,
    private val showScores: Boolean,
    private val settings: CardRule,
    private val count: Int,
    private val title: String,
    private val listState: androidx.compose.foundation.relocation.BringIntoViewRequester,
    private val leftPanel: FiniteAnimationSpec<IntSize>,
    private val rightPanel: FiniteAnimationSpec<Float>,
    private val selected: MutableState<Boolean>,
    private val scrollState: ScrollState,
    private val actions: List<RecognitionProfile>,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Each section is its own item, so the list composes them lazily and one section's size does
     * not force the others to compose.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            RulesPanelContent(items, config, showHints, onClick, context, state, 0).invoke(this)
        }
        lazyColumn.item {
            SessionSettingsLambda(showScores, settings, config, showHints, onClick, context, state, count).invoke(this)
        }
        lazyColumn.item {
            TextLambda(title, 0).invoke(this)
        }
        lazyColumn.item(content = ResultListItems.beforeResults)
        lazyColumn.item {
            ResultScreenContent(
                listState,
                leftPanel,
                rightPanel,
                config,
                selected,
                scrollState,
                actions,
                showHints,
                onClick,
                context,
                state,
            )
        }
        // Extra section only for three-player Dou Di Zhu.
        if (config.gameType == GameType.DouDiZhu &&
            config.playerCount == 3
        ) {
            // Because this item is conditional, every item after it sits one index later in that
            // mode.
            lazyColumn.item {
                ComposeScreenContent(onConfirm, onCancel).invoke()
            }
        }
        lazyColumn.item(content = ResultListItems.afterResults)
        lazyColumn.item(content = ResultListItems.listEnd)
    }
}
