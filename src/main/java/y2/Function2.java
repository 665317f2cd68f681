// kotlin.jvm.functions.Function2 under the name the decompiled Java gives it.
package y2;

public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
