/*
 * Captures the full argument list of renderMembershipCard: a modifier, auth, membership and
 * content state, eleven Function0 values, seven show-flag/content pairs, a retry callback and four
 * flag words. invoke casts its first argument to a Composer and ignores its second. It then
 * replays the call with the Composer and the four adjusted flag words appended. Replaying that
 * call is its only behaviour.
 */
package app.ui;

import N2.ComposeSupport;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.payment.MemberUiState;
import app.payment.UiState;
import app.session.AuthState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PaymentOptionsContent implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final AuthState authState;
    public final UiState membershipState;
    public final MemberUiState contentState;
    /**
     * onBack through onDismissError are nine callbacks of one type, so only their position tells
     * them apart when passed on.
     */
    public final Function0 onBack;
    public final Function0 onCancel;
    public final Function0 onNext;
    public final Function0 onPlanSelected;
    public final Function0 onRestore;
    public final Function0 onTerms;
    public final Function0 onPrivacy;
    public final Function0 onSubscribe;
    public final Function0 onDismissError;
    /**
     * These header and footer values are Function0 values, separate from the headerContent and
     * footerContent builders among the pairs below.
     */
    public final Function0 header;
    public final Function0 footer;
    /**
     * Each show flag is paired with the content builder declared right after it; seven such pairs
     * follow.
     */
    public final boolean showBanner;
    public final Function1 bannerContent;
    public final boolean showDivider;
    public final Function1 dividerContent;
    public final boolean showFooter;
    public final Function1 footerContent;
    public final boolean showHeader;
    public final Function1 headerContent;
    public final boolean showPrompt;
    public final Function1 promptContent;
    public final boolean showList;
    public final Function1 listContent;
    public final boolean showHint;
    public final Function1 hintContent;
    /**
     * onRetry sits after all the pairs, apart from the other callbacks, and is passed on in that
     * same position.
     */
    public final Function0 onRetry;
    public final int flags1;
    public final int flags2;
    public final int flags3;
    public final int flags4;

    /**
     * Many parameters share the type Function0 or Function1, so a swapped argument still compiles;
     * keep the order identical to renderMembershipCard.
     */
    public PaymentOptionsContent(androidx.compose.ui.Modifier modifier, AuthState authState, UiState membershipState,
            MemberUiState contentState,
                                 Function0 onBack, Function0 onCancel, Function0 onNext,
            Function0 onPlanSelected, Function0 onRestore, Function0 onTerms,
            Function0 onPrivacy, Function0 onSubscribe, Function0 onDismissError,
            Function0 header, Function0 footer, boolean showBanner, Function1 bannerContent,
            boolean showDivider, Function1 dividerContent, boolean showFooter, Function1 footerContent,
            boolean showHeader, Function1 headerContent, boolean showPrompt, Function1 promptContent,
            boolean showList, Function1 listContent, boolean showHint, Function1 hintContent,
            Function0 onRetry, int flags1, int flags2, int flags3, int flags4) {
        // Every parameter is assigned to the field of the same name; no argument is checked or
        // transformed.
        this.modifier = modifier;
        this.authState = authState;
        this.membershipState = membershipState;
        this.contentState = contentState;
        this.onBack = onBack;
        this.onCancel = onCancel;
        this.onNext = onNext;
        this.onPlanSelected = onPlanSelected;
        this.onRestore = onRestore;
        this.onTerms = onTerms;
        this.onPrivacy = onPrivacy;
        this.onSubscribe = onSubscribe;
        this.onDismissError = onDismissError;
        this.header = header;
        this.footer = footer;
        this.showBanner = showBanner;
        this.bannerContent = bannerContent;
        this.showDivider = showDivider;
        this.dividerContent = dividerContent;
        this.showFooter = showFooter;
        this.footerContent = footerContent;
        this.showHeader = showHeader;
        this.headerContent = headerContent;
        this.showPrompt = showPrompt;
        this.promptContent = promptContent;
        this.showList = showList;
        this.listContent = listContent;
        this.showHint = showHint;
        this.hintContent = hintContent;
        this.onRetry = onRetry;
        this.flags1 = flags1;
        this.flags2 = flags2;
        this.flags3 = flags3;
        this.flags4 = flags4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Only the first word has its lowest bit set. With flags1 = 0, the value passed to
        // updateChangedFlags is 1, while flags2 to flags4 go in unchanged.
        int changed$iv = RecomposeScopeImplKt.updateChangedFlags(flags1 | 1);
        // The remaining words pass through updateChangedFlags as stored, each feeding its own
        // changed parameter.
        int changed1$iv = RecomposeScopeImplKt.updateChangedFlags(flags2);
        int changed2$iv = RecomposeScopeImplKt.updateChangedFlags(flags3);
        int changed3$iv = RecomposeScopeImplKt.updateChangedFlags(flags4);
        // The Composer is placed after onRetry, ahead of the four flag words.
        ComposeSupport.renderMembershipCard(modifier, authState, membershipState, contentState, onBack,
                onCancel, onNext, onPlanSelected, onRestore, onTerms, onPrivacy, onSubscribe,
                onDismissError, header, footer, showBanner, bannerContent, showDivider,
                dividerContent, showFooter, footerContent, showHeader, headerContent, showPrompt,
                promptContent, showList, listContent, showHint, hintContent, onRetry, composer, changed$iv, changed1$iv, changed2$iv, changed3$iv);
        return Unit.INSTANCE;
    }
}
