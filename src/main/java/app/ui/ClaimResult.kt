/*
 * A no-argument callback whose behavior is picked by caseIndex: 0 wipes stored AI debug data, 1
 * copies a metadata string to the clipboard, and any other value copies a debug JSON string when
 * it has text. The shared state is cast differently in each case, so the type it holds must match
 * the index used.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.card.ui.ComposeUiUtils
import app.debug.AiDebugStore
import java.io.File

class ClaimResult(
    private val context: Context,
    private val state: MutableState<*>,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // A failed directory delete is swallowed, so the in-memory records and the UI list
                // are still cleared.
                runCatching {
                    File(context.filesDir, "ai_debug").deleteRecursively()
                }
                val records = AiDebugStore.records
                synchronized(records) {
                    records.clear()
                }
                @Suppress("UNCHECKED_CAST")
                (state as MutableState<List<Any?>>).value = emptyList()
            }

            1 -> {
                val value = state.value as String?
                ComposeUiUtils.copyToClipboard(
                    context,
                    "meta.json",
                    value!!
                )
            }

            else -> {
                val value = state.value as String?
                if (!value.isNullOrBlank()) {
                    ComposeUiUtils.copyToClipboard(
                        context,
                        "模型调试 JSON",
                        value
                    )
                }
            }
        }
    }
}
