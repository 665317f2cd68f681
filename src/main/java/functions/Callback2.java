// kotlin.jvm.functions.Function2 under the name the decompiled Java gives it.
package functions;

public interface Callback2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
