// androidx.lifecycle.ViewModel under the name the decompiled view model extends.
package androidx.lifecycle;

public abstract class P_2 extends ViewModel {
}
