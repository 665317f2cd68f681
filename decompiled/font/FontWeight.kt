/*
 * Wraps a font weight as a value type that is ordered, compared and hashed by its integer alone,
 * and offers named constants for common weights. Construction throws IllegalArgumentException for
 * any weight outside 1 to 1000, so every instance, the constants included, holds a weight in that
 * range.
 */
package font

class FontWeight(val weight: Int) : Comparable<FontWeight> {
    override fun compareTo(other: FontWeight): Int {
        return weight.compareTo(other.weight)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false
        return weight == other.weight
    }

    override fun hashCode(): Int {
        // The weight itself is the hash, which keeps hashCode consistent with equals.
        return weight
    }

    override fun toString(): String {
        return "FontWeight(weight=$weight)"
    }

    companion object {
        @JvmField
        val NORMAL = FontWeight(400)
        @JvmField
        val SEMI_BOLD = FontWeight(600)
        @JvmField
        val SEMI_BOLD_ALIAS = SEMI_BOLD
        @JvmField
        val BOLD = FontWeight(700)
        @JvmField
        val MEDIUM = FontWeight(500)

        init {
            // Standard weights from 100 to 900
            listOf(
                FontWeight(100), FontWeight(200), FontWeight(300), NORMAL, MEDIUM,
                SEMI_BOLD_ALIAS, BOLD, FontWeight(800), FontWeight(900)
            )
        }
    }

    init {
        // Accepts 1 through 1000 inclusive: 0 throws and 1001 throws, because the upper test is >=
        // 1001.
        if (1 > weight || weight >= 1001) {
            throw IllegalArgumentException("Font weight can be in range [1, 1000]. Current value: $weight")
        }
    }
}
