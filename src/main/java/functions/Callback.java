// kotlin.jvm.functions.Function1 under the name the decompiled Java gives it.
package functions;

public interface Callback<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
