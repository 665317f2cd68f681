/*
 * Fills a LazyListScope with the screen's sections in a fixed order: a header, an optional pair of
 * step buttons, then the rank, replay, title, timeout and invite sections, each framed by
 * ListSlots headers and dividers. The section items share the same MutableState objects. In
 * particular, metaJson reaches ReplayMetaHolder, TitleItem, TimeoutItem and MetaJsonText, so a
 * write from one section is seen by the others on recomposition.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.invite.ui.MetaJsonText
import app.invite.ui.TopBarSlots
import kotlinx.coroutines.CoroutineScope

/**
 * LazyColumn 的列表内容
 */
class LazyListContent(
    private val header: () -> Unit,
    private val displayedJson: String,
    private val items: List<Any>,
    private val hasPrevious: Boolean,
    private val onClick: (Int) -> Unit,
    private val hasNext: Boolean,
    private val selectedIndex: Int,
    private val title: String,
    private val subtitle: String,
    private val replayMeta: ReplayMeta,
    private val scope: CoroutineScope,
    private val hostContext: Context,
    private val recordId: Long,
    private val source: MutableState<Any>,
    private val letterbox: MutableState<Any>,
    private val metaJson: MutableState<Any>,
    private val context: Context,
    private val error: MutableState<Any>,
    private val modelJson: MutableState<Any>,
    private val loading: MutableState<Any>,
    private val framed: MutableState<Any>,
    private val done: MutableState<Any>
) {
    fun invoke(scope: LazyListScope) {
        val headerFn = header
        scope.item {
            TopBarSlots(2, headerFn).Content()
        }

        // With fewer than two items, both the button row and its divider are left out, so the rank
        // section follows the header directly.
        if (items.size >= 2) {
            val row = StepButtonsRow(hasPrevious, onClick, items, selectedIndex, hasNext)
            scope.item {
                // invoke is an extension on LazyItemScope declared inside StepButtonsRow.
                // with(row) supplies the dispatch receiver, while the item lambda supplies the
                // LazyItemScope.
                with(row) { invoke() }
            }
            scope.item(content = ListSlots.pairRowDivider)
        }

        scope.item(content = ListSlots.rankSectionHeader)
        // The same source feeds both the rank picker and ReplayMetaHolder.
        scope.item {
            RankPickerHolder(source, 3)
        }

        scope.item(content = ListSlots.rankSectionDivider)
        scope.item(content = ListSlots.replaySectionHeader)
        // this.scope is needed because the parameter named scope shadows the CoroutineScope field
        // inside invoke.
        val coroutineScope = this.scope
        val meta = replayMeta
        // ReplayMetaHolder gets context, while the title, timeout and invite items get hostContext.
        val ctx = context
        scope.item {
            ReplayMetaHolder(letterbox, metaJson, source, meta, coroutineScope, ctx, error, modelJson, loading, framed, done)
        }
        scope.item(content = ListSlots.replaySectionDivider)
        scope.item(content = ListSlots.titleSectionSpacer)
        scope.item(content = ListSlots.titleSectionHeader)
        scope.item {
            TitleItem(title, metaJson, hostContext, subtitle)
        }
        scope.item(content = ListSlots.timeoutSectionHeader)
        scope.item {
            TimeoutItem(recordId, metaJson, hostContext, title)
        }
        scope.item(content = ListSlots.inviteSectionHeader)
        scope.item {
            MetaJsonText(
                hostContext, metaJson,
                displayedJson, 2
            )
        }
    }
}
