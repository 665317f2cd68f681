/*
 * Holds a density and a font scale, and converts between Sp values and pixels by going through the
 * stored font-scale converter.
 */
package ui.density

import Q0.b_2
import Q0.m_2
import Q0.n_2
import R0.a_2
import app.card.ui.ComposeUiUtils

// Density whose Sp conversions go through a font-scale converter.
data class DensityWithConverter(
    val density: Float,
    val fontScale: Float,
    val converter: a_2,
) : b_2 {
    override fun b(): Float = density

    override fun l(): Float = fontScale

    override fun I(value: Long): Float {
        // Throws IllegalStateException unless the packed unit matches the same constant that w
        // uses when it packs its result.
        check(n_2.a(m_2.b(value), 4294967296L)) { "Only Sp can convert to Px" }
        return converter.b(m_2.c(value))
    }

    override fun w(value: Float): Long = ComposeUiUtils.toPixelSize(converter.a(value), 4294967296L)
}
