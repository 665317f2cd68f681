// A navigation-bar item (icon over label, primary colour when selected) as the main screen's bottom row draws it.
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object NavBarItem {
    @JvmStatic
    fun draw(modifier: Modifier, label: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
        // The tint comes from MaterialTheme: primary when selected, onSurfaceVariant otherwise,
        // and both the icon and the label use it.
        val content: @Composable () -> Unit = {
            val tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
            Column(modifier.clickable(onClick = onClick).padding(vertical = 4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // contentDescription is null because the label below already names the item.
                Icon(icon, contentDescription = null, tint = tint)
                Text(label, color = tint, fontSize = 12.sp)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}
