// The rule of one card game: players, deck and hand sizes; the Java rules call RuleDefaults for the default bodies.
package cards.rules

import app.cards.defaults.RuleDefaults
import app.cards.model.Card
import app.cards.model.GameType

interface CardRule {
    val type: GameType

    /** Default player count. */
    val playerCount: Int
    val playerCounts: List<Int>

    /** 是否需要两副牌 */
    fun doubleDeck(): Boolean

    fun describeRule(playerCount: Int): String

    /** The whole deck dealt for this player count. */
    fun dealCards(playerCount: Int): List<Card>

    /** The valid cards per hand for this player count; empty for a count the rule doesn't allow. */
    fun getBonusCards(playerCount: Int): Set<Int>

    /** The cards-per-hand choices offered for this player count, in display order. */
    fun getSpecialRanks(playerCount: Int): List<Int> = RuleDefaults.getSpecialRanks(this, playerCount)

    fun isValidPlay(prev: Int, cur: Int): Boolean = RuleDefaults.isValidPlay(this, prev, cur)

    // The same facts under the names the 记牌 screens and the view model use.
    val supportedPlayerCounts: List<Int> get() = playerCounts
    val defaultPlayerCount: Int get() = playerCount

    fun supportedPlayerCounts(): List<Int> = playerCounts

    fun defaultPlayerCount(): Int = playerCount

    fun playerCounts(): List<Int> = playerCounts

    fun deckFor(playerCount: Int): List<Card> = dealCards(playerCount)

    fun handCardCounts(playerCount: Int): Set<Int> = getSpecialRanks(playerCount).toSet()

    fun cardCounts(playerCount: Int): List<Int> = getSpecialRanks(playerCount)

    /** The hand sizes the live counter screen offers for [playerCount] (its 首牌 row for games other than 斗地主). */
    fun firstCards(playerCount: Int): List<Int> = getSpecialRanks(playerCount)

    /** Whether the live counter screen shows the cards left by rank and suit: when the rule deals any cards. */
    fun showsSuitSummary(): Boolean = dealCards(playerCount).isNotEmpty()
}
