// A row's click in the recognition records' list (ItemContentLambda's other kind): opens the row's record with the
// list's order for 上一条 / 下一条 (the opener is DispatchLambda kind 0).
package app.frames

import androidx.compose.runtime.State

class ItemCallbackFrame(
    private val itemsState: Any?,
    private val item: Any?,
    private val opener: Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The casts are unchecked. itemsState must be a State of a String list and item a numeric
        // String; otherwise invoke throws.
        val ids = (itemsState as State<List<String>>).value
        (opener as (Any?, Any?) -> Any?).invoke((item as String).toLong(), ids)
    }
}
