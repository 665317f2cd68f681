// The labels of the permission prompts' buttons (PermissionSteps): 去开启 (the guides name it) and 取消.
package app.capture2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.ui.ContentSlot

object ButtonContent {
    /** 去开启: opens the system page the prompt asks for. */
    private val OpenSettings: (RowScope, Composer, Int) -> Unit = { _, composer, changed ->
        if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
        else H.Texts.Text("去开启", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
    }

    /** The accessibility prompt's confirm and dismiss. */
    @JvmField val PrimaryButton: Any = OpenSettings
    /**
     * Both prompts share the same 去开启 content and the same 取消 content.
     */
    @JvmField val PrimaryTextButton: Any = ContentSlot.CANCEL

    /** The overlay prompt's confirm and dismiss. */
    @JvmField val SecondaryButton: Any = OpenSettings
    @JvmField val SecondaryTextButton: Any = ContentSlot.CANCEL

    @JvmField val CancelButton: Any = ContentSlot.CANCEL
}
