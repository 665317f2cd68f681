// A row's click in the AI debug log's list (ItemContentLambda kind 0): selects the row's record, by its place in the list.
package app.items

import androidx.compose.runtime.MutableIntState

class ItemCallbackRef(private val index: Int, private val selected: Any?) : () -> Unit {
    override fun invoke() {
        (selected as MutableIntState).intValue = index
    }
}
