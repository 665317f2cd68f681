// The 设置 tab: the account card, the membership card, the settings card (its options and switches), the footer; it opens the login and membership pages over the tabs.
@file:JvmName("PreviewScreens")

package app.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.CropFree
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Accessibility
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import app.cardcounter.MembershipAction
import app.payment.CardUtils
import app.payment.MembershipExpiryFormatter
import app.payment.MembershipStore
import app.session.AuthState
import app.session.AuthStateHolder
import app.session.LoggedIn
import app.settings.AppSettings
import app.web.LocalLinkOpener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Opens a page over the tabs (CardCounterApp's `page`): the login page, the membership page. */
val LocalPageOpener = staticCompositionLocalOf<(Screen) -> Unit> { error("CardCounterApp opens the pages") }

/** The switch VolumeResetReceiver reads: a volume-key broadcast resets the round. */
const val VOLUME_KEY_RESET = "settings_volume_key_reset"

/** [onBack]: back on this tab (to 记牌). */
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val openPage = LocalPageOpener.current
    val authState by AuthStateHolder.stateFlow.collectAsState()
    val membership by MembershipStore.state.collectAsState()
    BackHandler(onBack = onBack)
    // Entering logged in brings the membership (and the free-membership state) up to date, as the membership page does.
    val session = remember(authState) { mutableStateOf(authState) }
    LaunchedEffect(session) { OrderCacheSync(context.applicationContext, session).run() }

    val prefs = remember(context) { context.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE) }
    var volumeKeyReset by remember(prefs) { mutableStateOf(prefs.getBoolean(VOLUME_KEY_RESET, false)) }
    var useAccessibility by remember(prefs) { mutableStateOf(prefs.getBoolean(AppSettings.KEY_USE_ACCESSIBILITY, false)) }

    // The first record decides, as on the membership page.
    val record = membership.records.firstOrNull()
    val membershipActive = record != null && CardUtils.isActive(record)
    val openMembership = MembershipAction(authState, context, { openPage(Screen.Login) }, 1, { openPage(Screen.Membership) })
    val membershipRow = SettingsOption("开通超级会员", Icons.Filled.EmojiEvents, openMembership)
    val inviteRow = SettingsOption("邀请好友", Icons.Filled.PersonAdd) { openPage(Screen.Invite) }
    // the developer pages (the settings file's labels: ResultDialogSlots 10, 11, 17; 导出运行时日志 has nothing behind it)
    // and the help page, each under the words of what it opens
    val openLink = LocalLinkOpener.current
    val diagnosticsRow = SettingsOption("调试与开发者选项", Icons.Filled.BugReport) { openPage(Screen.Diagnostics) }
    val recordsRow = SettingsOption("识别调试记录", Icons.Filled.History, ResultDialogSlots.debugRecordButton) { openPage(Screen.RecognitionRecords) }
    val aiLogRow = SettingsOption("AI 调试日志", Icons.Filled.Psychology, ResultDialogSlots.aiLogButton) { openPage(Screen.AiDebugLog) }
    val regionsRow = SettingsOption("识别区配置", Icons.Filled.CropFree, ResultDialogSlots.regionConfigButton) { openPage(Screen.RecognitionRegions) }
    val faqRow = SettingsOption(FaqType.FAQ.title, Icons.AutoMirrored.Filled.HelpOutline) { openLink(FaqType.FAQ) }
    // in a scope of its own, so that leaving 设置 does not cancel the sign-out half way
    val signOutRow = SettingsOption("退出登录", Icons.AutoMirrored.Filled.Logout) { CoroutineScope(Dispatchers.Main).launch { SignOut(context).run() } }
    val volumeKeyRow = SettingsSwitch("音量键重置", Icons.Filled.VolumeUp) {
        volumeKeyReset = it
        prefs.edit().putBoolean(VOLUME_KEY_RESET, it).apply()
    }
    val accessibilityRow = SettingsSwitch("使用无障碍截图", Icons.Filled.Accessibility) {
        useAccessibility = it
        prefs.edit().putBoolean(AppSettings.KEY_USE_ACCESSIBILITY, it).apply()
    }

    SettingsFormLambda(
        authState,
        "登录后解锁全部功能", // the account card's second line until a user id gives the UID
        record?.let { MembershipExpiryFormatter.describeExpiry(it) } ?: "开通享无限次数记牌",
        "设置", // the settings card's title
        "至尊记牌器 " + SETTINGS_VERSION, // the footer
        { if (authState == AuthState.Success) openPage(Screen.Login) }, // the account card
        openMembership, // the membership card's pill
        // options 1 to 8 (the 7th, 退出登录, only while logged in): a slot given a plain {} draws no row
        membershipRow, inviteRow, diagnosticsRow, recordsRow, aiLogRow, regionsRow, signOutRow, faqRow,
        // switches 1 to 6
        volumeKeyRow, accessibilityRow, {}, {}, {}, {},
        authState == AuthState.Idle, // the account card's spinner
        authState is LoggedIn, // signed in
        membershipActive,
        volumeKeyReset, useAccessibility, false, false, false, false,
    )(PaddingValues())
}

/** The version the footer names (SettingsFormLambda.version). */
private const val SETTINGS_VERSION = "v1.0.3"
