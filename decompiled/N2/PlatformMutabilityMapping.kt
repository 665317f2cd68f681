/*
 * Groups a Java class with its Kotlin read-only and mutable forms.
 */
package N2

import n3.b_2

internal data class PlatformMutabilityMapping(
    val javaClass: b_2,
    val kotlinReadOnly: b_2,
    val kotlinMutable: b_2
)
