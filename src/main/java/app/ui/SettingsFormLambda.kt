/*
 * Fills the screen with a LazyColumn whose items are spaced 12 dp apart and inset by the
 * PaddingValues passed in. Its content is a PrivacyListContent built from every constructor value
 * and stored with remember. The remember keys are all of those values plus the avatar drawable id
 * and version, so Compose rebuilds the content only when one of them changes. Any new constructor
 * property must go into both the key list and the PrivacyListContent call, or changes to it will
 * leave stale content on screen.
 */
package app.ui

import app.session.AuthState
import com.talvovo.cardcounter.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SettingsFormLambda(
    val state: AuthState,
    val title: String,
    val subtitle: String,
    val label: String,
    val tag: String,
    val onBack: () -> Unit,
    val onSelect: () -> Unit,
    val onLongPress: () -> Unit,
    val onDismiss: () -> Unit,
    val onRetry: () -> Unit,
    val onRefresh: () -> Unit,
    val onCancel: () -> Unit,
    val onConfirm: () -> Unit,
    val onTap: () -> Unit,
    val onClose: () -> Unit,
    val onChange: (Boolean) -> Unit,
    val content: (Boolean) -> Unit,
    val trailing: (Boolean) -> Unit,
    val leading: (Boolean) -> Unit,
    val header: (Boolean) -> Unit,
    val footer: (Boolean) -> Unit,
    val enabled: Boolean,
    val showBadge: Boolean,
    val showDivider: Boolean,
    val isLoading: Boolean,
    val isSelected: Boolean,
    val isExpanded: Boolean,
    val isChecked: Boolean,
    val isVisible: Boolean,
    val isHighlighted: Boolean,
) {
    /**
     * Is a constant that serves only as a remember key, so by itself it never causes the content
     * to be rebuilt.
     */
    val version: String = "v1.0.3"

    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The avatar's resource id is one of the keys the list content depends on
        val listContent = remember(
            enabled, onBack, R.drawable.avatar_placeholder, state, title, showBadge, showDivider, subtitle, onSelect, label,
            onLongPress, onDismiss, onRetry, onRefresh, onCancel, onConfirm, isLoading, onChange, isSelected,
            content, isExpanded, trailing, isChecked, leading, isVisible, header, version, onTap, isHighlighted,
            footer, onClose, tag,
        ) {
            // Takes every property except version and the drawable id, which appear only in the
            // key list.
            PrivacyListContent(
                state, title, subtitle, label, tag, onBack, onSelect, onLongPress, onDismiss, onRetry, onRefresh,
                onCancel, onConfirm, onTap, onClose, onChange, content, trailing, leading, header, footer,
                enabled, showBadge, showDivider, isLoading, isSelected, isExpanded, isChecked, isVisible,
                isHighlighted,
            )
        }
        // Passes the remembered content straight through, so the list's items are rebuilt only
        // when a key changes.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = listContent,
        )
    }
}
