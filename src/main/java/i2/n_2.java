// kotlin.ResultKt under the name the decompiled Java gives it: D wraps a caught exception as a failed Result value.
package i2;

public final class n_2 {
    private n_2() {
    }

    public static Object D(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
