/*
 * Renders one lazy-list row for a given index, choosing one of two branches by kind. Each branch
 * reads the item at that index, builds a callback object remembered across recompositions, and
 * passes the item and callback to a rendering helper.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.card.ui.ComposeUiUtils
import app.frames.ItemCallbackFrame
import app.items.ItemCallbackRef
import N2.ComposeSupport

// kind selects which row content is rendered; itemsState and callbackState hold different values per kind
class ItemContentLambda(
    private val items: List<Any?>,
    private val itemsState: Any?,
    private val callbackState: Any?,
    private val kind: Int,
) {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val item = items[index]
                // The position comes from the list currently held in itemsState, not from index,
                // so it can differ from index, or be -1 if the item is not in that list.
                val indexOf = (itemsState as MutableState<List<Any?>>).value.indexOf(item)
                // Keyed only on indexOf, so a new callback is built only when the item's position
                // in that list changes.
                val callback = remember(indexOf) { ItemCallbackRef(indexOf, callbackState) }
                ComposeSupport.renderScreenshotImage(item, callback)
            }
            else -> {
                val item = items[index]
                val callback = remember(itemsState, item, callbackState) {
                    ItemCallbackFrame(itemsState, item, callbackState, 3)
                }
                ComposeUiUtils.PeriodicTicker(item, callback)
            }
        }
    }
}
