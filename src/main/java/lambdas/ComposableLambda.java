// ComposableLambdaImpl under the name and argument order (tracked, key, block) the decompiled slot holders use.
package lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class ComposableLambda implements Function2<Object, Object, Object>, Function3<Object, Object, Object, Object> {
    private final androidx.compose.runtime.internal.ComposableLambda lambda;

    public ComposableLambda(boolean tracked, int key, Object block) {
        this(ComposableLambdaKt.composableLambdaInstance(key, true, block));
    }

    ComposableLambda(androidx.compose.runtime.internal.ComposableLambda lambda) {
        this.lambda = lambda;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return lambda.invoke((Composer) composer, ((Number) changed).intValue());
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        return lambda.invoke(scope, (Composer) composer, ((Number) changed).intValue());
    }
}
