// The update dialog's button labels as button contents: 立即更新 (ButtonLabelComposable.ButtonInstance) and 稍后再说.
package app.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object UpdateComposables {
    val buttonContent: @Composable RowScope.() -> Unit = { ButtonLabelComposable.ButtonInstance(this) }
    val textButtonContent: @Composable RowScope.() -> Unit = { ButtonLabelComposable.TextButtonInstance(this) }
}
