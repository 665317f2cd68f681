// Composer helpers that decompiled composables call: the invalid-applier error, a node's Updater.set and updateChangedFlags.
package K;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import java.util.Objects;
import kotlin.jvm.functions.Function2;

public final class d_2 {
    /** RecomposeScopeImplKt.updateChangedFlags: the restart lambdas' $changed for the call they replay. */
    public static int W(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static void H() {
        ComposablesKt.invalidApplier();
    }

    public static <V> void T(Composer composer, V value, Function2 setter) {
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }
}
