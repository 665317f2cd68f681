/*
 * Holds the inputs of one typeface lookup: family, weight, style, synthesis and a loader cache
 * key. Equality and hash cover all five, so two requests built from the same inputs compare equal.
 * Style and synthesis are compared through FontStyle.areEqual and Detection.areEqual, not with ==.
 */
package font

class TypefaceRequest(
    val fontFamily: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypefaceRequest) return false
        if (fontFamily != other.fontFamily) return false
        if (fontWeight != other.fontWeight) return false
        if (!FontStyle.areEqual(fontStyle, other.fontStyle)) return false
        if (!Detection.areEqual(fontSynthesis, other.fontSynthesis)) return false
        if (resourceLoaderCacheKey != other.resourceLoaderCacheKey) return false
        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold over the fields in declaration order, and a null family or
        // key adds 0. For example, a null family, weight 400, style 0, synthesis 0 and a null key
        // give 400*31*31*31 = 11916400.
        return ((((fontFamily?.hashCode() ?: 0) * 31 + fontWeight.weight) * 31 + fontStyle) * 31
            + fontSynthesis) * 31 + (resourceLoaderCacheKey?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // The style prints as Normal for 0 and Italic for 1, and any other value prints as
        // Invalid.
        return "TypefaceRequest(fontFamily=$fontFamily, fontWeight=$fontWeight, fontStyle=${if (FontStyle.areEqual(fontStyle, 0)) "Normal" else if (FontStyle.areEqual(fontStyle, 1)) "Italic" else "Invalid"}, fontSynthesis=${Detection.describe(fontSynthesis)}, resourceLoaderCacheKey=$resourceLoaderCacheKey)"
    }
}
