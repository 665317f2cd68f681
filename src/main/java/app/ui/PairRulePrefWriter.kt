/*
 * Writes one boolean rule switch into the SharedPreferences file ai_coach_rules, picking the key
 * from kind.
 */
package app.ui

/**
 * SharedPreferences `ai_coach_rules` 中的规则开关. key:
 *  - `triple_with_pair`: kind == 0
 *  - `four_with_two`:    其他 kind
 */
class PairRulePrefWriter(
    val context: android.content.Context,
    val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Only kind 0 maps to triple_with_pair; any other value, including a negative one, writes
        // four_with_two.
        if (kind == 0) {
            prefs().edit().putBoolean("triple_with_pair", value).apply()
        } else {
            prefs().edit().putBoolean("four_with_two", value).apply()
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private fun prefs(): android.content.SharedPreferences = context.getSharedPreferences("ai_coach_rules", 0)
}
