// The login page (Screen.Login, a page the root draws over the tabs): WelcomeBannerContent with the phone-login card, the card's states and the resend countdown; 稍后登录 closes it, and so does logging in.
package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.session.AuthStateHolder
import app.session.LoggedIn
import app.session.PhoneLoginManager
import app.session.SupabaseClientHolder
import app.theme.AppTheme
import kotlinx.coroutines.delay

/** The login page's 稍后登录 (LoginSlots.laterLoginButton). */
object WelcomeBannerSingletons {
    /**
     * The cast in slot is unchecked, so content of the wrong type fails only when the button draws
     * it.
     */
    val backButton: @Composable RowScope.() -> Unit = slot(LoginSlots.laterLoginButton)

    /** A slot as a button's content (a cast with no arity check: the Compose compiler calls it with its own parameters). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> slot(content: Any): T = content as T
}

/** The activity a composition's context belongs to (the captcha shows over it). */
internal fun Context.activity(): Activity =
    generateSequence(this) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().first()

@Composable
fun LoginPage(onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on context, so a new context makes a new manager; handing it the application context
    // keeps the activity out of its reach.
    val manager = remember(context) { PhoneLoginManager(context.applicationContext) }
    // Checked once per context; a null Supabase client marks the page as unconfigured.
    val isConfigured = remember(context) { SupabaseClientHolder.getClient(context.applicationContext) != null }
    val authState by AuthStateHolder.stateFlow.collectAsState()
    // The card's states, in its order: code sent, phone, loading, error, resend countdown, info, code, verifying.
    val isOtpSent = remember { mutableStateOf<Any?>(false) }
    val phone = remember { mutableStateOf<Any?>("") }
    val loading = remember { mutableStateOf<Any?>(false) }
    val errorMessage = remember { mutableStateOf<Any?>(null) }
    val countdown = remember { mutableStateOf<Any?>(0) }
    val infoMessage = remember { mutableStateOf<Any?>(null) }
    val otpCode = remember { mutableStateOf<Any?>("") }
    val verifying = remember { mutableStateOf<Any?>(false) }
    // A code sent starts the 60 s before it may be sent again.
    LaunchedEffect(countdown.value) {
        // The cast throws if anything other than an Int is ever stored in countdown.
        val left = countdown.value as Int
        if (left > 0) {
            delay(1000)
            countdown.value = left - 1
        }
    }
    // Keyed on the auth state, so reaching LoggedIn closes the page however the login finished.
    LaunchedEffect(authState) {
        if (authState is LoggedIn) onClose()
    }
    // Alpha 0x66 (102/255, about 40%) and 0x99 (153/255, 60%) make unfocused borders, placeholders
    // and labels partly see-through white.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedBorderColor = AppTheme.Primary,
        unfocusedBorderColor = Color(0x66FFFFFF),
        focusedLabelColor = Color.White,
        unfocusedLabelColor = Color(0x99FFFFFF),
        unfocusedPlaceholderColor = Color(0x66FFFFFF),
        focusedPlaceholderColor = Color(0x66FFFFFF),
        cursorColor = Color.White,
    )
    val buttonColors = ButtonDefaults.buttonColors(containerColor = AppTheme.Primary, contentColor = Color.White)
    // context.activity() throws NoSuchElementException when no Activity wraps the composition's
    // context.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        WelcomeBannerContent(
            onClose, isConfigured, fieldColors, context.activity(), scope, manager, buttonColors,
            isOtpSent, phone, loading, errorMessage, countdown, infoMessage, otpCode, verifying,
        )(this)
    }
}

