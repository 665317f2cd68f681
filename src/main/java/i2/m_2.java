// kotlin.Result under the name its Java callers use: a is exceptionOrNull of a Result value.
package i2;

public final class m_2 {
    private m_2() {
    }

    public static Throwable a(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
