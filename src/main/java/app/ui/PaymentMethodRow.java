/*
 * Holds every argument of a renderCardContent call so that the call can run again against a
 * supplied Composer. The arguments are a modifier, callbacks, four show-flag/content pairs, a
 * title builder and three ints. invoke passes them in constructor order, with the Composer
 * inserted after onEdit and the two adjusted flag words at the end.
 */
package app.ui;

import N2.ComposeSupport;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PaymentMethodRow implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final Function0 onAction;
    public final boolean showIcon;
    public final Function1 iconContent;
    public final boolean showLabel;
    public final Function1 labelContent;
    public final boolean showTrailing;
    public final Function1 trailingContent;
    public final boolean showSubtitle;
    public final Function1 subtitleContent;
    public final int changedFlags;
    public final Function1 titleContent;
    public final Function0 onSelect;
    public final Function0 onLongPress;
    public final Function0 onDelete;
    public final Function0 onEdit;
    /**
     * First flag word; invoke sets its lowest bit before adjusting it.
     */
    public final int flags1;
    public final int flags2;

    /**
     * The four boolean/Function1 pairs come in show-then-content order. Swapping two booleans or
     * two Function0 callbacks still compiles, so keep the order identical to renderCardContent.
     */
    public PaymentMethodRow(androidx.compose.ui.Modifier modifier, Function0 onAction, boolean showIcon,
            Function1 iconContent, boolean showLabel, Function1 labelContent,
                            boolean showTrailing, Function1 trailingContent, boolean showSubtitle,
                            Function1 subtitleContent, int changedFlags,
                            Function1 titleContent, Function0 onSelect,
                            Function0 onLongPress, Function0 onDelete,
                            Function0 onEdit, int flags1, int flags2) {
        this.modifier = modifier;
        this.onAction = onAction;
        this.showIcon = showIcon;
        this.iconContent = iconContent;
        this.showLabel = showLabel;
        this.labelContent = labelContent;
        this.showTrailing = showTrailing;
        this.trailingContent = trailingContent;
        this.showSubtitle = showSubtitle;
        this.subtitleContent = subtitleContent;
        // changedFlags is an ordinary argument passed on as stored; only flags1 and flags2 go
        // through updateChangedFlags.
        this.changedFlags = changedFlags;
        this.titleContent = titleContent;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.flags1 = flags1;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Only the first flag word gets its lowest bit set. For example, flags1 = 6 enters
        // updateChangedFlags as 7, while flags2 = 6 enters as 6.
        int changed$iv = RecomposeScopeImplKt.updateChangedFlags(flags1 | 1);
        int changed1$iv = RecomposeScopeImplKt.updateChangedFlags(flags2);
        ComposeSupport.renderCardContent(modifier, onAction, showIcon, iconContent, showLabel,
                labelContent, showTrailing, trailingContent, showSubtitle, subtitleContent,
                changedFlags, titleContent, onSelect, onLongPress, onDelete, onEdit, composer, changed$iv, changed1$iv);
        return Unit.INSTANCE;
    }
}
