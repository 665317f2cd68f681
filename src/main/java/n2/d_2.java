// kotlin.coroutines.Continuation under the name the compiled-style continuations give it.
package n2;

public interface d_2<T> extends kotlin.coroutines.Continuation<T> {
}
