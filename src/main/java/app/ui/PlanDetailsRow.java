/*
 * Defers a renderToggleRow call until a Composer is supplied, using a captured name, enabled flag,
 * content builder, two icons and placeholder text. The first flag word gets its lowest bit set and
 * goes through updateChangedFlags before the call.
 */
package app.ui;

import N2.ComposeSupport;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlanDetailsRow implements Function2 {
    public final String name;
    public final boolean enabled;
    public final Function1 content;
    public final androidx.compose.ui.graphics.vector.ImageVector leadingIcon;
    public final androidx.compose.ui.graphics.vector.ImageVector trailingIcon;
    public final String placeholder;
    public final int flags1;
    /**
     * Passed as the last argument of renderToggleRow. Unlike flags1, it gets neither the low bit
     * nor updateChangedFlags.
     */
    public final int flags2;

    public PlanDetailsRow(String name, boolean enabled, Function1 content, androidx.compose.ui.graphics.vector.ImageVector leadingIcon, androidx.compose.ui.graphics.vector.ImageVector trailingIcon, String placeholder, int flags1, int flags2) {
        this.name = name;
        this.enabled = enabled;
        this.content = content;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.placeholder = placeholder;
        this.flags1 = flags1;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed$iv = RecomposeScopeImplKt.updateChangedFlags(flags1 | 1);

        ComposeSupport.renderToggleRow(name, enabled, content, leadingIcon, trailingIcon, placeholder, composer, changed$iv, flags2);
        return Unit.INSTANCE;
    }
}
