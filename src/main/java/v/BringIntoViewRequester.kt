// BringIntoViewRequester under the short name the decompiled game-setup list gives it.
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package v

typealias c_2 = androidx.compose.foundation.relocation.BringIntoViewRequester
