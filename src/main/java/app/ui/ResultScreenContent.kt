package app.ui

import android.content.Context
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.game.rules.GameRules
import app.game.ui.CounterController
import app.game.ui.CounterState
import app.game.ui.GameOption
import app.ui.theme.AppColors

/**
 * The Scaffold is transparent, so the gradient drawn by the surrounding Box shows behind the top
 * bar and the content.
 */
@Composable
private fun BoxWithConstraintsScope.CounterScreen(
    state: CounterState,
    onNavigateBack: () -> Unit,
    onShowInput: () -> Unit,
    showInputDialog: Boolean,
    onHideInput: () -> Unit,
    onAction: (CounterAction) -> Unit,
    rules: GameRules,
    onPlayerCountChange: (Int) -> Unit,
    onHandCardCountChange: (Int) -> Unit,
    onSelectCard: (Card) -> Unit,
    cardColorMap: Map<Int, Color2>,
) {
    // Clamping to at least 1 keeps the gradient end away from its start when a constraint is 0.
    // Without it, a zero-width or zero-height box would give start == end. For example, a 0×800
    // box still ends at (1.05, 920).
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
        Scaffold(
            topBar = { GameTopBar(state, onNavigateBack, onShowInput) },
            containerColor = Color.Transparent,
        ) { padding ->
            GameStatsContent(
                padding,
                state,
                onShowInput,
                showInputDialog,
                onHideInput,
                onAction,
                rules,
                onPlayerCountChange,
                onHandCardCountChange,
                onSelectCard,
                cardColorMap,
            )
        }
    }
}

/**
 * A read-only field shows the current option and an overlay toggles expanded. The option list
 * animates open below the field.
 */
@Composable
private fun LazyItemScope.GameTypeSelector(
    bringIntoViewRequester: BringIntoViewRequester,
    sizeAnimationSpec: FiniteAnimationSpec<IntSize>,
    fadeAnimationSpec: FiniteAnimationSpec<Float>,
    state: CounterState,
    expanded: MutableState<Boolean>,
    listState: o.s0,
    options: List<GameOption>,
    showInputDialog: Boolean,
    onHideInput: () -> Unit,
    context: Context,
    controller: CounterController,
) {
    // Requests through bringIntoViewRequester target this whole column, including the option list
    // while it is expanded.
    Column(modifier = Modifier.fillMaxWidth().bringIntoViewRequester(bringIntoViewRequester)) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Disabling the field keeps it from taking focus or raising the keyboard. The
            // remembered no-op onValueChange keeps the same lambda instance across recompositions.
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
        // Both the size change and the fade are anchored to the top, so the list grows and shrinks
        // downward from the field.
        androidx.compose.animation.AnimatedVisibility(
            visible = expanded.value,
            enter = expandVertically(sizeAnimationSpec, Alignment.Top) + fadeIn(fadeAnimationSpec),
            exit = shrinkVertically(sizeAnimationSpec, Alignment.Top) + fadeOut(fadeAnimationSpec),
        ) {
            GameTypeOptions(listState, options, state, expanded, showInputDialog, onHideInput, context, controller)
        }
    }
}
