/*
 * Draws the login screen. It fills the space with a dark diagonal gradient sized from the
 * BoxWithConstraints limits and places a scrolling, centred column over it. The column holds an
 * optional back button, the app title and subtitle, and a translucent rounded card. The card body
 * is a LoginCardContent built on each composition from this object's fields and invoked at once,
 * so all login state lives in the MutableState holders and manager passed through. Nothing here
 * writes those states; onClose is the only action called directly.
 */
package app.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.session.PhoneLoginManager
import kotlinx.coroutines.CoroutineScope

/**
 * Login screen body drawn inside a BoxWithConstraints. isOtpSent through verifying are not read
 * here; they go to LoginCardContent unchanged and in the same order.
 */
class WelcomeBannerContent(
    val onClose: (() -> Unit)?,
    val isConfigured: Boolean,
    val fieldColors: androidx.compose.material3.TextFieldColors,
    val activity: Activity,
    val scope: CoroutineScope,
    val loginManager: PhoneLoginManager,
    val buttonColors: ButtonColors,
    val isOtpSent: MutableState<Any?>,
    val phone: MutableState<Any?>,
    val loading: MutableState<Any?>,
    val errorMessage: MutableState<Any?>,
    val countdown: MutableState<Any?>,
    val infoMessage: MutableState<Any?>,
    val otpCode: MutableState<Any?>,
    val verifying: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // 渐变终点按可用像素尺寸计算，至少为 1
        val width = scope.constraints.maxWidth.toFloat().coerceAtLeast(1f)
        // The height gets the same clamp, so an unbounded or zero constraint cannot collapse the
        // gradient end point onto the start.
        val height = scope.constraints.maxHeight.toFloat().coerceAtLeast(1f)
        // The end point sits at 80% of the width and 110% of the height. For example, 1080×2400 px
        // gives an end of (864, 2640), so the last colour stop lies just below the bottom edge.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.linearGradient(
                    colors = listOf(Color(0xFF0B1220), Color(0xFF162544), Color(0xFF0A0F1C)),
                    start = Offset(0f, 0f),
                    end = Offset(width * 0.8f, height * 1.1f),
                )
            )
        ) {
            // Padding follows verticalScroll, so it is applied inside the scrolled content and
            // moves with it rather than framing the viewport.
            Column(
                modifier = Modifier.fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A non-null onClose shows a back button that calls it; null means no back
                // button is shown.
                if (onClose != null) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        TextButton(onClick = onClose, content = WelcomeBannerSingletons.backButton)
                    }
                } else {
                    // This reserves space in place of the back-button row, so the title sits at a
                    // similar height whether or not onClose is given.
                    Spacer(modifier = Modifier.height(48.dp))
                }
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = "至尊记牌器",
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "登录后解锁全部功能",
                    color = Color(0x80FFFFFF),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.height(32.dp))
                // The low-alpha white container lets the background gradient show through the
                // card.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    color = Color(0x1AFFFFFF),
                ) {
                    // The arguments are positional, so they must stay in LoginCardContent's
                    // parameter order. The qualified scope is needed because invoke's parameter
                    // named scope would otherwise shadow the CoroutineScope field.
                    LoginCardContent(
                        isConfigured,
                        fieldColors,
                        activity,
                        this@WelcomeBannerContent.scope,
                        loginManager,
                        buttonColors,
                        isOtpSent,
                        phone,
                        loading,
                        errorMessage,
                        countdown,
                        infoMessage,
                        otpCode,
                        verifying,
                    )()
                }
                // This adds space below the card when scrolled to the end, on top of the column's
                // 32dp vertical padding.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}
