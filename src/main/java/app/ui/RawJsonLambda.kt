/*
 * Builds the title row for a raw JSON section inside a lazy list item. A weighted label takes the
 * remaining width, and a trailing button runs a RawJsonAction. The action is remembered against
 * all four inputs, so it is recreated whenever the request id, state object, context or displayed
 * text changes.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 原始 JSON 标题行及其操作按钮；[state] 有值或 [displayedJson] 非空白时按钮可用。
 */
class RawJsonLambda(
    val requestId: Long,
    val state: MutableState<String?>,
    val context: Context,
    val displayedJson: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "原始 JSON（技术对照）",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.labelLarge,
            )
            val onClick = remember(context, requestId, state, displayedJson) {
                RawJsonAction(requestId, state, context, displayedJson)
            }
            Button(
                onClick = onClick,
                enabled = state.value != null || displayedJson.isNotBlank(),
                content = ResultButtonContents.rawJsonButton,
            )
        }
    }
}
