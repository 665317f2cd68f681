// A row of a debug records list (InviteActions kind 2 draws one per record): 记录 N and the record; a tap selects it.
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/** [record]'s row; [selectedIndex] holds the position in [records] of the selected record, which is highlighted. */
@Composable
fun RecordRow(record: Any?, records: State<List<Any?>>, selectedIndex: MutableIntState) {
    val position = records.value.indexOf(record)
    val selected = position == selectedIndex.intValue
    Column(
        Modifier.fillMaxWidth()
            .semantics { this.selected = selected }
            .background(if (selected) AppTheme.gradientEnd else Color.Transparent)
            .clickable { selectedIndex.intValue = position }
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text("记录 ${position + 1}", color = AppTheme.TextMain, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
        Text(record.toString(), color = AppTheme.TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
