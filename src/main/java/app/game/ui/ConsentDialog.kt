// The first-run consent dialog over the app; it joins the app with the consent page it draws.
package app.game.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.PrivacyPolicyContent

/**
 * The scrim is black at alpha 0x99, about 60%, and covers the whole modifier area.
 */
@Composable
fun ConsentDialog(modifier: Modifier, onAccepted: () -> Unit) {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // remember does not survive activity recreation, so the box starts unticked again after a
    // rotation.
    val agreed = remember { mutableStateOf(false) }
    Box(
        modifier.background(Color(0x99000000), RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The dialog fills the width less 22 dp on each side.
        Surface(
            Modifier.fillMaxWidth().padding(horizontal = 22.dp),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            tonalElevation = 2.dp,
            shadowElevation = 8.dp,
        ) {
            // ConsentContent builds PrivacyPolicyContent's composable and calls it at once.
            ConsentContent(agreed, context, applicationContext, onAccepted)
        }
    }
}

/** The consent page: the user agreement and privacy policy, the check box and its two buttons (PrivacyPolicyContent kind 1). */
@Composable
fun ConsentContent(agreed: MutableState<Boolean>, context: Context, applicationContext: Context, onAccepted: () -> Unit) =
    PrivacyPolicyContent(agreed, context, applicationContext, onAccepted)()
