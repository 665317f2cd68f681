/*
 * Draws one radio-style row in a lazy list: a white rounded card holds a ListItem whose whole
 * surface is the tap target, with a radio button that only shows whether the row is selected.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.model.ListEntry

/**
 * The LazyItemScope receiver limits callers to the item content of a lazy list.
 */
@Composable
private fun LazyItemScope.ListItemContent(
    selected: Boolean,
    onClick: () -> Unit,
    checked: Boolean,
    entry: ListEntry,
    title: String,
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        // The selectable modifier on the row takes the tap and reports the radio role and selected
        // state to accessibility. When checked is false, taps are ignored but the selection still
        // shows. The RadioButton's onClick is null, so it is display-only and does not form a
        // second tap target.
        ListItem(
            modifier =
                Modifier
                    .selectable(
                        selected = selected,
                        onClick = onClick,
                        enabled = checked,
                        role = Role.RadioButton,
                    ),
            leadingContent = {
                RadioButton(
                    selected = selected,
                    onClick = null,
                )
            },
            headlineContent = {
                Text(text = title)
            },
        )
    }
}
