// kotlin.jvm.functions.Function3 under the name the decompiled code gives it.
package y2;

public interface o_2<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
