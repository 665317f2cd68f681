// kotlin.Unit under the other name the decompiled Java gives it: a is the real Unit.
package i2;

public final class C_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private C_2() {
    }
}
