// Composables that Java calls with an explicit composer.
package N2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.capture2.CaptureStateMachine
import app.capture2.StartCountingCaptureFlow
import app.capture2.StartCountingDialogs
import app.ui.TopBarContent

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.SettingsSwitchRow
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.platform.LocalContext
import app.payment.CardUtils
import app.payment.MemberUiState
import app.payment.MembershipExpiryFormatter
import app.payment.UiState
import app.session.AuthState
import app.session.LoggedIn
import app.ui.AiDebugPage
import app.ui.AiRecordDetail
import app.ui.AiRecordRow
import app.ui.DiagnosticScreenContent
import app.ui.SettingsFormLambda

object ComposeSupport {
    /** The 12 dp gap between the cards of a list. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderSpacer(changed: Int, composer: Composer) {
        // The spacer is built inside a lambda so it can run against the Java caller's composer
        // with changed bits 1.
        val content: @Composable () -> Unit = { Spacer(Modifier.height(12.dp)) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /**
     * Lets Java callers assign intValue through a static call.
     */
    @JvmStatic
    fun setIntState(value: Int, state: MutableIntState) {
        state.intValue = value
    }

    /** The 记牌控制台's title (PageAction kinds 0 and else): the start flow's step over 记牌控制台. */
    @JvmStatic
    fun renderScaffoldContent(flow: StartCountingCaptureFlow, composer: Composer, changed: Int) {
        // Kind 4 of TopBarContent over [flow]. The returned composable gets the caller's composer
        // and changed bits unchanged.
        TopBarContent(4, flow).invoke(composer, changed)
    }

    /** The countdown badge (PageAction kinds 1 and 2): the seconds left while the flow counts down. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderCountBadge(flow: StartCountingCaptureFlow, composer: Composer, changed: Int) {
        // Outside the Countdown state the badge draws nothing. In Countdown, a countdown intValue
        // of 3 shows "3" in bold displaySmall.
        val content: @Composable () -> Unit = {
            if (flow.state == CaptureStateMachine.Countdown) {
                Text(flow.countdown.intValue.toString(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.displaySmall)
            }
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /** The status panel (PageAction kinds 3 and 4): the flow's permission prompts. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderStatusPanel(flow: StartCountingCaptureFlow, composer: Composer, changed: Int) {
        // StartCountingDialogs decides which prompt, if any, shows for [flow].
        val content: @Composable () -> Unit = { StartCountingDialogs(flow) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /** A settings switch row (PlanDetailsRow replays it); bits 4 and 5 of [default] leave the trailing icon and description out. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderToggleRow(
        label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, icon: ImageVector, trailingIcon: ImageVector?,
        description: String?, composer: Composer, changed: Int, default: Int,
    ) {
        // Bits 4 and 5 match the positions of trailingIcon and description in the parameter list.
        // A set bit passes null whatever argument was given.
        val content: @Composable () -> Unit = {
            SettingsSwitchRow(
                label, checked, onCheckedChange, icon,
                if (default and 16 != 0) null else trailingIcon,
                if (default and 32 != 0) null else description,
            )
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /** An AI debug record's row in the log (ItemContentLambda kind 0): [item] the record, [onClick] opens it. */
    @JvmStatic
    @Composable
    fun renderScreenshotImage(item: Any?, onClick: () -> Unit) {
        AiRecordRow(item, onClick)
    }

    /** An AI debug record's detail (ItemListContent replays it): [records]' [index]th; [onSelect] pages, [onBack] to the list. */
    @JvmStatic
    @Composable
    fun renderRecordList(records: List<*>, index: Int, onSelect: (Int) -> Unit, onBack: () -> Unit) {
        AiRecordDetail(records, index, onSelect, onBack)
    }

    /** The AI 调试日志 page (PageScreenContent kind 0 replays it); [onBack] leaves it. */
    @JvmStatic
    @Composable
    fun renderAiDebugScreen(onBack: () -> Unit) {
        AiDebugPage(onBack)
    }

    /**
     * The 设置 tab's body in its compiled form (PaymentOptionsContent replays it): the account, membership and settings
     * cards from the login state [auth], the membership [membership] and free-membership [freeMembership] states. Its
     * actions: the account card, the membership pill, then the settings card's options 1 to 8 ([onNext] … [header]); its
     * switches 1 to 6 ([showBanner] … [showPrompt] with their changes). The settings card has no row for [footer],
     * [onRetry] and the seventh switch ([showHint]), which are left out, as SettingsScreen draws the body.
     */
    @JvmStatic
    @Composable
    fun renderMembershipCard(
        modifier: Modifier, auth: AuthState, membership: UiState, freeMembership: MemberUiState,
        onBack: () -> Unit, onCancel: () -> Unit, onNext: () -> Unit, onPlanSelected: () -> Unit, onRestore: () -> Unit,
        onTerms: () -> Unit, onPrivacy: () -> Unit, onSubscribe: () -> Unit, onDismissError: () -> Unit, header: () -> Unit,
        footer: () -> Unit,
        showBanner: Boolean, onBanner: (Boolean) -> Unit, showDivider: Boolean, onDivider: (Boolean) -> Unit,
        showFooter: Boolean, onFooter: (Boolean) -> Unit, showHeader: Boolean, onHeader: (Boolean) -> Unit,
        showPrompt: Boolean, onPrompt: (Boolean) -> Unit, showList: Boolean, onList: (Boolean) -> Unit,
        showHint: Boolean, onHint: (Boolean) -> Unit,
        onRetry: () -> Unit,
    ) {
        // Only the first membership record is described and checked. With no record, the line
        // reads 开通享无限次数记牌 and membership counts as inactive.
        val record = membership.records.firstOrNull()
        // [modifier] goes on the enclosing Box, and the form's returned content is called with
        // zero padding.
        Box(modifier) {
            // The arguments are positional and must follow SettingsFormLambda's order. That order
            // is the five strings, the ten actions, the six switch changes, then three flags. The
            // flags are: auth Idle or free membership loading; logged in; first record active. The
            // six switch values come last.
            SettingsFormLambda(
                auth,
                "登录后解锁全部功能",
                record?.let { MembershipExpiryFormatter.describeExpiry(it) } ?: "开通享无限次数记牌",
                "设置",
                "至尊记牌器 v1.0.3",
                onBack, onCancel, onNext, onPlanSelected, onRestore, onTerms, onPrivacy, onSubscribe, onDismissError, header,
                onBanner, onDivider, onFooter, onHeader, onPrompt, onList,
                auth == AuthState.Idle || freeMembership.loading,
                auth is LoggedIn,
                record != null && CardUtils.isActive(record),
                showBanner, showDivider, showFooter, showHeader, showPrompt, showList,
            )(PaddingValues())
        }
    }

    /**
     * 调试与开发者选项's body in its compiled form (PaymentMethodRow replays it): DiagnosticScreenContent in [modifier] with
     * [onAction] 保存诊断日志, [onSelect] 保存识别日志, [onLongPress] 保存调试记录, [onEdit] the accessibility screenshot,
     * the four switches in their order, the sensitivity [mode] and its choice; 打开无障碍设置 is the body's own, so
     * [onDelete] has no row.
     */
    @JvmStatic
    @Composable
    fun renderCardContent(
        modifier: Modifier, onAction: () -> Unit,
        autoRound: Boolean, onAutoRound: (Boolean) -> Unit, saveImages: Boolean, onSaveImages: (Boolean) -> Unit,
        savePreModel: Boolean, onSavePreModel: (Boolean) -> Unit, saveRecords: Boolean, onSaveRecords: (Boolean) -> Unit,
        mode: Int, onMode: (Int) -> Unit,
        onSelect: () -> Unit, onLongPress: () -> Unit, onDelete: () -> Unit, onEdit: () -> Unit,
    ) {
        Box(modifier) {
            // The arguments are positional in DiagnosticScreenContent's order. onMode comes before
            // mode, and the saveRecords pair follows them. The padding is zero.
            DiagnosticScreenContent(
                onAction, onSelect, onLongPress, LocalContext.current, onEdit, autoRound, onAutoRound, saveImages, onSaveImages,
                savePreModel, onSavePreModel, onMode, mode, saveRecords, onSaveRecords, PaddingValues(),
            )
        }
    }
}
