// The kotlin.text functions under the name the decompiled code calls them by: S0 isBlank, q1 take.
package Q3

object p_2 {
    @JvmStatic
    fun S0(text: CharSequence): Boolean = text.isBlank()

    @JvmStatic
    fun q1(count: Int, text: String): String = text.take(count)
}
