// ScrollState under the short name the decompiled profile list gives it.
package o

typealias s0 = androidx.compose.foundation.ScrollState
