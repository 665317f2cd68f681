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
    private val footer: String,
    private val items: List<Any>,
    private val showAll: Boolean,
    private val onClick: (Int) -> Unit,
    private val compact: Boolean,
    private val count: Int,
    private val title: String,
    private val subtitle: String,
    private val replayMeta: ReplayMeta,
    private val scope: CoroutineScope,
    private val context2: Context,
    private val timeoutMillis: Long,
    private val state1: MutableState<Any>,
    private val state2: MutableState<Any>,
    private val state3: MutableState<Any>,
    private val context: Context,
    private val state4: MutableState<Any>,
    private val state5: MutableState<Any>,
    private val state6: MutableState<Any>,
    private val state7: MutableState<Any>,
    private val state8: MutableState<Any>
) {
    fun invoke(scope: LazyListScope) {
        val headerFn = header
        scope.item {
            TopBarSlots(2, headerFn).Content()
        }

        // The paired option row and its divider appear only when there are at least two items.
        if (items.size >= 2) {
            val row = ListItemContent2(showAll, onClick, items, count, compact)
            scope.item {
                with(row) { invoke() }
            }
            scope.item(content = ListSlots.pairRowDivider)
        }

        scope.item(content = ListSlots.rankSectionHeader)
        // The same state1 feeds both the rank picker and ReplayMetaHolder.
        val s1 = state1
        scope.item {
            RankPickerHolder(s1, 3)
        }

        scope.item(content = ListSlots.rankSectionDivider)
        scope.item(content = ListSlots.replaySectionHeader)
        val s8 = state8
        // The parameter named scope shadows the field, so this.scope is needed to reach the
        // CoroutineScope.
        val coroutineScope = this.scope
        val s2 = state2
        val s3 = state3
        val meta = replayMeta
        // ReplayMetaHolder gets context, while the title, timeout and invite items get context2.
        val ctx = context
        val s4 = state4
        val s5 = state5
        val s6 = state6
        val s7 = state7
        // Items are emitted in on-screen order, so moving a call here reorders the list.
        scope.item {
            ReplayMetaHolder(s2, s3, s1, meta, coroutineScope, ctx, s4, s5, s6, s7, s8)
        }
        scope.item(content = ListSlots.replaySectionDivider)
        scope.item(content = ListSlots.titleSectionSpacer)
        scope.item(content = ListSlots.titleSectionHeader)
        scope.item {
            TitleItem(title, s3, context2, subtitle)
        }
        scope.item(content = ListSlots.timeoutSectionHeader)
        scope.item {
            TimeoutItem(timeoutMillis, s3, context2, title)
        }
        scope.item(content = ListSlots.inviteSectionHeader)
        scope.item {
            MetaJsonText(
                context2, s3,
                footer, 2
            )
        }
    }
}
