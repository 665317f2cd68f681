// The default bodies of CardRule's getSpecialRanks and isValidPlay, which rules without their own call.
package app.cards.defaults

import cards.rules.CardRule

/**
 * Under isValidPlay a tie fails: 5 after 5 is rejected, and 6 after 5 is accepted.
 */
object RuleDefaults {
    /** The hand sizes offered for this player count, in the rule's own order. */
    @JvmStatic
    fun getSpecialRanks(rule: CardRule, playerCount: Int): List<Int> = rule.getBonusCards(playerCount).toList()

    /** A play must rank above the previous one. */
    @JvmStatic
    fun isValidPlay(rule: CardRule, prev: Int, cur: Int): Boolean = cur > prev
}
