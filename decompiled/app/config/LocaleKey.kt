/*
 * Wraps a Locale so that equality, hashing and printing all go by its language tag, letting two
 * Locale objects with the same tag act as one map key.
 */
package app.config

import java.util.Locale

/** 以 [Locale.toLanguageTag] 判等与计算哈希的 Locale 包装 */
class LocaleKey(val locale: Locale) {
        override fun equals(other: Any?): Boolean {
            if (other !is LocaleKey) return false
            if (this === other) return true
            return locale.toLanguageTag() == other.locale.toLanguageTag()
        }

        override fun hashCode(): Int = locale.toLanguageTag().hashCode()

        override fun toString(): String = locale.toLanguageTag()
    }
