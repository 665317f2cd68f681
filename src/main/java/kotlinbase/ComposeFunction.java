// kotlin.Function under the name the decompiled Java gives a stored callback of any arity.
package kotlinbase;

public interface ComposeFunction<R> extends kotlin.Function<R> {
}
