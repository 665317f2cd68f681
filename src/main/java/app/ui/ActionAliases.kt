// The option rows' click actions and labels under the names PageListLambda and the 场次 row call them (the explicit-composer runner, renderContent, is MembershipCardContent.kt's).
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.cards.model.CardRank

/**
 * These are aliases only: each name is the same class as its target, not a new type.
 */
typealias NumberLabelLambda = CountLabelButton
typealias SessionOptionsLambda = RulesPanelContent
typealias FirstCardOptionsLambda = CardCountSelector

/** Draws the label as a button's content. */
@Composable
internal operator fun CountLabelButton.invoke(scope: RowScope) = invoke(scope, currentComposer, 0)

/**
 * This is an unchecked cast: nothing here checks that the callback accepts the value it is later
 * given.
 */
@Suppress("UNCHECKED_CAST")
private fun Function1<*, Unit>.callback() = this as (Any?) -> Unit

/** IntCallbackAction: report [value] (kinds 1-6), or step back from it (the 2-argument form, kind 0). */
internal fun SelectLambda(onSelect: Function1<*, Unit>, value: Int, kind: Int): () -> Unit =
    IntCallbackAction(onSelect.callback(), value, kind).let { action -> { action.invoke() } }

/**
 * The argument order differs from the three-argument form: the index comes first and the callback
 * second.
 */
internal fun SelectLambda(index: Int, onSelect: Function1<*, Unit>): () -> Unit =
    IntCallbackAction(index, onSelect.callback()).let { action -> { action.invoke() } }

/** ElementsAction kind 0: step forward through [pages] from [index]. */
internal fun PageStepLambda(index: Int, kind: Int, pages: List<*>, onSelect: Function1<*, Unit>): () -> Unit =
    ElementsAction(index, kind, pages, onSelect.callback()).let { action -> { action.invoke() } }

/** StateCallbackAction: report [rank]. */
internal fun RankSelectLambda(kind: Int, rank: CardRank, onSelect: Function1<*, Unit>): () -> Unit =
    StateCallbackAction(kind, rank, onSelect.callback()).let { action -> { action.invoke() } }
