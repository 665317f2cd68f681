// LazyItemScope under the package name the decompiled list-item contents import it from.
package t

typealias LazyItemScope = androidx.compose.foundation.lazy.LazyItemScope
