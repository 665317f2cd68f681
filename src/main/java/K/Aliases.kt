// The Compose runtime and path-builder names that the decompiled slot contents use.
package K

typealias Composer = androidx.compose.runtime.Composer
typealias IconPathBuilder = a1_2
typealias e0_2<T> = androidx.compose.runtime.MutableState<T>
typealias b1_2<T> = androidx.compose.runtime.State<T>
typealias j0_2 = androidx.compose.runtime.MutableIntState
