// kotlin.Result's exceptionOrNull, which Java callers cannot name.
package i2;

public final class Results {
    private Results() {
    }

    public static Throwable exceptionOrNull(Object result) {
        // Pass the raw value a Result holds; only a Failure carries an exception, and any other
        // value gives null.
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
