// The back arrow under the second name the decompiled top-bar slots use.
package vectors

object RuleDefaults {
    fun backIcon() = icons.MathUtils.backIcon()
}
