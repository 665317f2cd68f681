/*
 * Builds the profile picker item for a lazy list. ResultScreenContent starts an effect keyed on
 * expanded and hands everything to GameTypeSelector. GameTypeSelector shows the current profile in
 * a disabled, read-only text field, lays a click overlay on it that flips expanded, and animates
 * the option list open and shut below it. GameTypeOptions lists each profile, highlights the one
 * equal to state.recognitionClientProfile, and gives each row a ProfileSelectAction as its click
 * handler. expanded is caller-owned state read by the arrow icon, the animation and the effect,
 * and written by the overlay. The file-level opt-in covers the experimental foundation API used
 * for BringIntoViewRequester.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.content.Context
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import app.cards.model.RecognitionProfile
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.game.ui.CounterController
import app.game.ui.CounterState
import app.game.ui.GameOption

/**
 * Holds the field, its click overlay and the animated option list.
 */
@Composable
private fun LazyItemScope.GameTypeSelector(
    bringIntoViewRequester: BringIntoViewRequester,
    sizeAnimationSpec: FiniteAnimationSpec<IntSize>,
    fadeAnimationSpec: FiniteAnimationSpec<Float>,
    state: CounterState,
    expanded: MutableState<Boolean>,
    listState: ScrollState,
    options: List<GameOption>,
    showInputDialog: Boolean,
    onHideInput: () -> Unit,
    context: Context,
    controller: CounterController,
) {
    // The requester is attached to the whole column, so a request to bring it into view covers
    // both the field and the open list.
    Column(modifier = Modifier.fillMaxWidth().bringIntoViewRequester(bringIntoViewRequester)) {
        // The Box gives the overlay a parent to fill with matchParentSize, so it covers exactly
        // the field's area.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // With enabled set to false, the field takes no focus, opens no keyboard and does not
            // consume clicks. The remembered no-op onValueChange keeps the same lambda instance
            // across recompositions.
            OutlinedTextField(
                value = state.gameOption.label,
                onValueChange = remember { { _: String -> } },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                label = { FieldLabel() },
                trailingIcon = {
                    Icon(
                        imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                    )
                },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(),
            )
            // The field is disabled, so this overlay receives the clicks and toggles the list
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = remember(expanded) { { expanded.value = !expanded.value } },
                    )
            )
        }
        // Both the expand and shrink transitions are anchored at the top, so the list grows
        // downward from the field. When the list is hidden, GameTypeOptions leaves composition.
        androidx.compose.animation.AnimatedVisibility(
            visible = expanded.value,
            enter = expandVertically(sizeAnimationSpec, Alignment.Top) + fadeIn(fadeAnimationSpec),
            exit = shrinkVertically(sizeAnimationSpec, Alignment.Top) + fadeOut(fadeAnimationSpec),
        ) {
            // recording and onStop arrive here under the names showInputDialog and onHideInput,
            // and are passed on by position as GameTypeOptions' recording and onStop.
            GameTypeOptions(listState, options, state, expanded, showInputDialog, onHideInput, context, controller)
        }
    }
}

/** The game-setup list's profile item (配置清单): its list is brought into view when it opens. */
@Composable
internal fun LazyItemScope.ResultScreenContent(
    bringIntoViewRequester: BringIntoViewRequester,
    sizeAnimationSpec: FiniteAnimationSpec<IntSize>,
    fadeAnimationSpec: FiniteAnimationSpec<Float>,
    state: CounterState,
    expanded: MutableState<Boolean>,
    listState: ScrollState,
    options: List<GameOption>,
    recording: Boolean,
    onStop: () -> Unit,
    context: Context,
    controller: CounterController,
) {
    // The effect is cancelled and restarted each time expanded.value flips. Each run creates a new
    // RefreshLoop with the requester and expanded, then calls run() inside its scope.
    LaunchedEffect(expanded.value) { with(RefreshLoop(bringIntoViewRequester, expanded)) { run() } }
    // recording and onStop fill the parameter slots that GameTypeSelector names showInputDialog
    // and onHideInput.
    GameTypeSelector(
        bringIntoViewRequester, sizeAnimationSpec, fadeAnimationSpec, state, expanded, listState, options,
        recording, onStop, context, controller,
    )
}

/** The profile being used, as the field shows it. */
internal val CounterState.gameOption: RecognitionProfile get() = recognitionClientProfile

/** The field's label: 配置清单. */
@Composable
private fun FieldLabel() = uncheckedCast<@Composable () -> Unit>(GameSetupSlots.configListLabel)()

/** The profiles of the game, the one in use highlighted; a pick is saved and applied (ProfileSelectAction). */
@Composable
private fun GameTypeOptions(
    listState: ScrollState,
    options: List<GameOption>,
    state: CounterState,
    expanded: MutableState<Boolean>,
    recording: Boolean,
    onStop: () -> Unit,
    context: Context,
    controller: CounterController,
) {
    // This effect runs on each entry into composition. Because the list leaves composition
    // whenever it collapses, every opening starts at the top, even though listState is owned by
    // the caller and otherwise keeps its offset.
    LaunchedEffect(Unit) { listState.scrollToTop() }
    // The list is capped at 240dp; a longer list scrolls inside that height through listState.
    Column(Modifier.fillMaxWidth().heightIn(max = 240.dp).verticalScroll(listState)) {
        for (profile in options) {
            // A row is highlighted by equality with the profile in use, the same property that the
            // field's gameOption getter reads.
            val selected = profile == state.recognitionClientProfile
            // The action is rebuilt only when profile, state, recording or onStop changes. The
            // controller, context and expanded it holds are the ones from the composition that
            // created it.
            val onClick = remember(profile, state, recording, onStop) {
                // The application context is passed rather than the composable's context, so the
                // action keeps no reference to the hosting Activity.
                ProfileSelectAction(profile, state, controller, context.applicationContext, expanded, recording, onStop)
            }
            // clickable comes before padding, so the whole padded row is the tap target.
            Text(
                profile.label,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
                color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
