/*
 * Draws one of several button rows inside a RowScope, chosen by the integer kind that the
 * constructors set. Kind 0 is a pager with previous and next arrows around an "n/total" label.
 * Kinds 1 to 3 draw one button per number in items, filled for the number equal to index and
 * outlined for the rest. Any other kind, which the CardRank constructor sets as 4, draws one
 * button per rank from CardRank.optionsFor(index), filled for the rank held in items. Each click
 * handler is a remembered SelectLambda, PageStepLambda or RankSelectLambda built from onSelect,
 * and the Function3 invoke routes a Composer call into the composable invoke.
 */
package app.ui

import app.cards.model.CardRank
import app.theme.AppTheme
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Implements Function3 so it can be passed where a RowScope content lambda taking a Composer and a
 * changed flag is expected.
 */
class PageListLambda : Function3<RowScope, Composer, Int, Unit> {
    /**
     * Picks the branch in the composable invoke: 0 is the pager, 1 to 3 are number rows, and every
     * other value falls to the rank row.
     */
    val kind: Int
    /**
     * Holds the current page in kind 0 and the selected number in kinds 1 to 3; in the rank row it
     * is only the argument passed to CardRank.optionsFor.
     */
    val index: Int
    /**
     * Holds a List for kinds 0 to 3 and a CardRank for the rank row. It is cast at each use, so a
     * value of the wrong type throws ClassCastException while the row is drawn.
     */
    val items: Any
    /**
     * Is star-projected and is only handed on to the click lambda constructors, never called here.
     */
    val onSelect: Function1<*, Unit>

    /**
     * Fixes kind to 4, which no numbered branch matches, so this instance always draws the rank
     * row.
     */
    constructor(index: Int, rank: CardRank, onSelect: (CardRank) -> Unit) {
        kind = 4
        this.index = index
        items = rank
        this.onSelect = onSelect
    }

    /**
     * Sets kind 0, the pager, with pages giving the total shown in the label.
     */
    constructor(index: Int, onSelect: (Int) -> Unit, pages: List<*>) {
        kind = 0
        this.index = index
        this.onSelect = onSelect
        items = pages
    }

    /**
     * Lets the caller choose the kind; the number rows need 1, 2 or 3.
     */
    constructor(pages: List<*>, index: Int, onSelect: (Int) -> Unit, kind: Int) {
        this.kind = kind
        items = pages
        this.index = index
        this.onSelect = onSelect
    }

    /** Draws the row as a composable lambda holder calls it, in [scope]. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Wraps the composable call in a no-argument lambda so it can be cast and run with the
        // supplied composer; the constant 1 is passed as the changed flag instead of the incoming
        // value.
        val content: @Composable () -> Unit = { invoke(scope) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    @JvmName("content")
    @Composable
    operator fun invoke(scope: RowScope) {
        when (kind) {
            0 -> {
                // The previous button is remembered per index and onSelect and is enabled only
                // when index is above 0, so it is disabled on the first page.
                val onPrevious = remember(index, onSelect) { SelectLambda(index, onSelect) }
                IconButton(onClick = onPrevious, enabled = index > 0) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
                }
                val pages = items as List<*>
                // Shows a 1-based position, so index 2 with 5 pages reads "3/5".
                Text("${index + 1}/${pages.size}", style = MaterialTheme.typography.bodyMedium)
                val onNext = remember(index, pages, onSelect) { PageStepLambda(index, 0, pages, onSelect) }
                // Next stays enabled while index < size - 1, so with 5 pages it is disabled at
                // index 4. With an empty list the bound is -1, so it is always disabled.
                IconButton(onClick = onNext, enabled = index < pages.size - 1) {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
                }
            }
            1 -> {
                // Every entry must be a Number, or the cast throws. toInt truncates, so 2.7
                // becomes 2.
                for (page in items as List<*>) {
                    val value = (page as Number).toInt()
                    // Compares by value, so if the list holds the same number twice, both copies
                    // are drawn filled.
                    val selected = value == index
                    val shape = RoundedCornerShape(AppTheme.ButtonCorner)
                    if (selected) {
                        // Each branch passes its own trailing int to SelectLambda (1 to 6) and to
                        // NumberLabelLambda (0 to 5), keeping filled and outlined buttons of each
                        // kind apart.
                        val onClick = remember(onSelect, value) { SelectLambda(onSelect, value, 1) }
                        Button(
                            onClick = onClick,
                            shape = shape,
                            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Primary, contentColor = Color.White),
                            elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                            contentPadding = PaddingValues(14.dp, 8.dp, 14.dp, 8.dp),
                        ) { NumberLabelLambda(value, 0)(this) }
                        // Skips the outlined button, so each number gets exactly one button.
                        continue
                    }
                    // Keyed on onSelect and value, so an unselected button keeps the same click
                    // object across recompositions.
                    val onClick = remember(onSelect, value) { SelectLambda(onSelect, value, 2) }
                    OutlinedButton(
                        onClick = onClick,
                        shape = shape,
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppTheme.TextSecondary),
                        border = BorderStroke(1.dp, AppTheme.Border),
                        contentPadding = PaddingValues(14.dp, 8.dp, 14.dp, 8.dp),
                    ) { NumberLabelLambda(value, 1)(this) }
                }
            }
            // Lays out the same row as kind 1 but passes tags 3 and 4 and label kinds 2 and 3.
            2 -> {
                for (page in items as List<*>) {
                    val value = (page as Number).toInt()
                    val selected = value == index
                    val shape = RoundedCornerShape(AppTheme.ButtonCorner)
                    if (selected) {
                        val onClick = remember(onSelect, value) { SelectLambda(onSelect, value, 3) }
                        Button(
                            onClick = onClick,
                            shape = shape,
                            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Primary, contentColor = Color.White),
                            elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                            contentPadding = PaddingValues(14.dp, 8.dp, 14.dp, 8.dp),
                        ) { NumberLabelLambda(value, 2)(this) }
                        continue
                    }
                    val onClick = remember(onSelect, value) { SelectLambda(onSelect, value, 4) }
                    OutlinedButton(
                        onClick = onClick,
                        shape = shape,
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppTheme.TextSecondary),
                        border = BorderStroke(1.dp, AppTheme.Border),
                        contentPadding = PaddingValues(14.dp, 8.dp, 14.dp, 8.dp),
                    ) { NumberLabelLambda(value, 3)(this) }
                }
            }
            // Gives every button a fixed 52 by 40 dp size with zero content padding, so the cells
            // line up whatever the label width.
            3 -> {
                for (page in items as List<*>) {
                    val value = (page as Number).toInt()
                    val selected = value == index
                    val shape = RoundedCornerShape(AppTheme.ButtonCorner)
                    if (selected) {
                        val modifier = Modifier.size(52.dp, 40.dp)
                        val colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Primary, contentColor = Color.White)
                        val elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
                        val contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp)
                        val onClick = remember(onSelect, value) { SelectLambda(onSelect, value, 5) }
                        Button(
                            onClick = onClick,
                            modifier = modifier,
                            shape = shape,
                            colors = colors,
                            elevation = elevation,
                            contentPadding = contentPadding,
                        ) { NumberLabelLambda(value, 4)(this) }
                        continue
                    }
                    val modifier = Modifier.size(52.dp, 40.dp)
                    val colors = ButtonDefaults.outlinedButtonColors(contentColor = AppTheme.TextSecondary)
                    val border = BorderStroke(1.dp, AppTheme.Border)
                    val contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp)
                    val onClick = remember(onSelect, value) { SelectLambda(onSelect, value, 6) }
                    OutlinedButton(
                        onClick = onClick,
                        modifier = modifier,
                        shape = shape,
                        colors = colors,
                        border = border,
                        contentPadding = contentPadding,
                    ) { NumberLabelLambda(value, 5)(this) }
                }
            }
            else -> {
                // Here index is used only to pick which ranks to offer, and items is cast to
                // CardRank again on every pass.
                for (rank in CardRank.optionsFor(index)) {
                    val selected = (items as CardRank) == rank
                    val shape = RoundedCornerShape(AppTheme.ButtonCorner)
                    if (selected) {
                        // RankSelectLambda gets 0 for the selected rank and 1 for the others,
                        // matching RankLabelLambda's bold and plain kinds.
                        val onClick = remember(onSelect, rank) { RankSelectLambda(0, rank, onSelect) }
                        Button(
                            onClick = onClick,
                            shape = shape,
                            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Primary, contentColor = Color.White),
                            elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                            contentPadding = PaddingValues(14.dp, 8.dp, 14.dp, 8.dp),
                        ) { RankLabelLambda(rank, 0)(this) }
                        continue
                    }
                    val onClick = remember(onSelect, rank) { RankSelectLambda(1, rank, onSelect) }
                    OutlinedButton(
                        onClick = onClick,
                        shape = shape,
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppTheme.TextSecondary),
                        border = BorderStroke(1.dp, AppTheme.Border),
                        contentPadding = PaddingValues(14.dp, 8.dp, 14.dp, 8.dp),
                    ) { RankLabelLambda(rank, 1)(this) }
                }
            }
        }
    }
}
