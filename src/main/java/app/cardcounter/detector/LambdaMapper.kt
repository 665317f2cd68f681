/*
 * Implements a family of one-argument functions selected by id, so a single class can act as
 * several key extractors and formatters. Each branch casts its argument to the type it expects, so
 * an argument of the wrong type throws ClassCastException. Branches return enum ordinals, display
 * strings, or Unit. Ids 25 and 27, and every id not listed, return Unit and only check the
 * argument's type.
 */
package app.cardcounter.detector

import app.cardcounter.model.ValueItem
import app.cards.model.Card
import app.cards.model.Rank
import app.cards.model.Suit
import app.cards.text.formatCards
import app.cards.text.suitSymbol
import app.cards.model.CardUtils
import com.talvovo.cardcounter.ai.AIPlayActionHistoryItem

/** 按编号分派的一组单参数映射函数 */
class LambdaMapper(val id: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? = when (id) {
        0 -> (o as DetectedCard).card.suit.ordinal
        1 -> (o as DetectedCard).card.rank.ordinal
        2 -> (o as DetectedCard).card.suit.ordinal
        3 -> (o as DetectedCard).card.rank.ordinal
        4 -> (o as Card).suit.ordinal
        5 -> (o as Card).rank.ordinal
        6 -> (o as DetectedCard).card.suit.ordinal
        7 -> (o as DetectedCard).card.rank.ordinal
        8 -> (o as DetectedCard).card.suit.ordinal
        9 -> CardUtils.formatRank((o as Card).rank)
        10 -> CardUtils.formatRank((o as Card).rank)
        // A history item with no cards renders as its seat followed by :pass; otherwise its cards
        // are joined with commas.
        11 -> {
            val item = o as AIPlayActionHistoryItem
            val cards = if (item.cards.isEmpty()) "pass" else item.cards.joinToString(",")
            "${item.seat}:$cards"
        }
        12 -> CardUtils.formatRank((o as Card).rank)
        // Map-entry branches expect different key types: ids 13, 16, 19 and 23 need a Rank key,
        // and ids 17, 20, 21 and 22 need a Card key.
        13 -> {
            val entry = o as Map.Entry<*, *>
            "${(entry.key as Rank).symbol}:${entry.value}"
        }
        14 -> {
            @Suppress("UNCHECKED_CAST")
            formatCards(o as List<Card>)
        }
        15 -> {
            val entry = o as Map.Entry<*, *>
            "${entry.key}×${entry.value}"
        }
        16 -> {
            val entry = o as Map.Entry<*, *>
            "${(entry.key as Rank).symbol}×${entry.value}"
        }
        17 -> {
            val entry = o as Map.Entry<*, *>
            val rank = (entry.key as Card).rank
            "$rank×${entry.value}"
        }
        18 -> {
            val card = o as Card
            "${card.suit}-${card.rank}"
        }
        19 -> {
            val entry = o as Map.Entry<*, *>
            "${(entry.key as Rank).ordinal}=${entry.value}"
        }
        // Ids 20 and 21 return the suit ordinal and the rank ordinal of the entry's Card key.
        20 -> ((o as Map.Entry<*, *>).key as Card).suit.ordinal
        21 -> ((o as Map.Entry<*, *>).key as Card).rank.ordinal
        22 -> {
            val entry = o as Map.Entry<*, *>
            val card = entry.key as Card
            "${card.suit.ordinal}_${card.rank.ordinal}=${entry.value}"
        }
        23 -> {
            val entry = o as Map.Entry<*, *>
            val rank = entry.key as Rank
            // The value must be a Number; a count of 1 prints the rank alone, and a count of 3
            // prints rank×3.
            val count = (entry.value as Number).toInt()
            if (count > 1) "$rank×$count" else rank.toString()
        }
        24 -> {
            val card = o as Card
            val rank = card.rank
            val suit = card.suit
            // Jokers are named by rank ordinal, and any other ordinal falls back to JOKER; every
            // other card prints its suit symbol followed by its rank symbol.
            if (suit == Suit.Joker) {
                // 序号 13 为小王，14 为大王
                when (rank.ordinal) {
                    13 -> "小王"
                    14 -> "大王"
                    else -> "JOKER"
                }
            } else {
                suitSymbol(suit) + rank.symbol
            }
        }
        25 -> {
            o as String
            Unit
        }
        26 -> (o as ValueItem).value
        27 -> {
            o as String
            Unit
        }
        else -> {
            // Any id above 27 or below 0 lands here and requires a Boolean argument.
            o as Boolean
            Unit
        }
    }
}
