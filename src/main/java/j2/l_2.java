// j2.l_2 is the name the first commit gives kotlin's SetsKt: w0 is setOf(vararg).
package j2;

import java.util.Set;

public final class l_2 {
    private l_2() {}

    public static <T> Set<T> w0(T[] elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}
