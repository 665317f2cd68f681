// Composer helpers that the navigation bar calls: the invalid-applier error, a node's Updater.set and its composite key hash.
package K;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import java.util.Objects;
import kotlin.jvm.functions.Function2;

public final class Updaters {
    /**
     * Throws the runtime's invalid-applier error and never returns normally.
     */
    public static void invalidApplier() {
        ComposablesKt.invalidApplier();
    }

    public static <V> void set(Composer composer, V value, Function2 setter) {
        // Applies only while inserting or when the value differs from the remembered one, so an
        // unchanged value makes no applier call.
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }

    public static void setCompositeKeyHash(int hash, Composer composer, int key, Function2 setter) {
        // The hash is remembered and the key is applied on every call, with no comparison.
        composer.updateRememberedValue(Integer.valueOf(hash));
        composer.apply(Integer.valueOf(key), setter);
    }
}
