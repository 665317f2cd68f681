// The update dialog's 立即更新 button; it joins the app with the update check.
package app.ui

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.capture2.ActivationAction
import app.update.UpdateComposables
import app.update.UpdateInfo

@Composable
internal fun UpdateActionButton(
    updateInfo: UpdateInfo,
    context: Context,
) {
    // The action is rebuilt only when updateInfo or context changes, so recomposition reuses the
    // same click handler.
    val onClick =
        remember(updateInfo, context) {
            ActivationAction(updateInfo, 9, context)
        }
    // The fixed opaque 0xFF3B82F6 replaces the theme's primary colour as the button background.
    Button(
        onClick = onClick,
        colors =
            ButtonDefaults.buttonColors(
                containerColor = Color(0xFF3B82F6),
            ),
        content = UpdateComposables.buttonContent,
    )
}
