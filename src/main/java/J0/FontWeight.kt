// FontWeight under the package name the decompiled slot contents import it from.
package J0

typealias FontWeight = androidx.compose.ui.text.font.FontWeight
