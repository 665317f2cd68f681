// rememberComposableLambda for the Kotlin callers that hold an explicit composer (the navigation bar, the settings footer); only Java can call the composable so.
package S;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposableLambdas {
    public static ComposableLambda remember(int key, Object block, Composer composer) {
        // Remembered under [key] in [composer] and tracked. Recomposition returns the same lambda
        // object with [block] updated.
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
