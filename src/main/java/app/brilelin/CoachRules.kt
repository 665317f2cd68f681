// The AI coach's rule switches (SharedPreferences ai_coach_rules, written by PairRulePrefWriter and SharedSlotContent): a rule switched off is a disabled move.
package app.brilelin

import android.content.Context

object CoachRules {
    /** The rules, each on unless switched off (as the switches read them). */
    private val rules = listOf("triple_with_pair", "four_with_two")

    @JvmStatic
    fun disabledMoves(context: Context): List<String> {
        val prefs = context.getSharedPreferences("ai_coach_rules", Context.MODE_PRIVATE)
        // A missing key counts as on, so with no saved switches the list is empty and nothing is
        // disabled.
        return rules.filterNot { prefs.getBoolean(it, true) }
    }
}
