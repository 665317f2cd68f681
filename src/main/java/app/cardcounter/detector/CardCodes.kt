/*
 * Maps detector class indices to card codes and Card values. Indices 0–53 are suited cards and the
 * two jokers, looked up in the cardsByIndex table built once when the object initializes. Higher
 * indices are either player-zone labels or bare rank classes, and where those ranks start depends
 * on deckType. cardFromIndex returns a Card or null, while codeAt returns a label for any index,
 * falling back to cls_invalid or non_poker_<id>. Both methods read ranks through currentRankOrder,
 * so they agree on which rank sits at each offset.
 */
package app.cardcounter.detector

import app.cards.model.Card
import app.cards.model.Rank
import app.cards.model.Suit

object CardCodes {
    /** 类别索引 0–53 对应的牌面编码 */
    val cardCodes = listOf(
        "heitao_2", "fangpian_2", "heitao_a", "fangpian_a", "heitao_k",
        "hongtao_k", "hongtao_q", "heitao_j", "hongtao_j", "fangpian_10",
        "fangpian_9", "heitao_8", "meihua_8", "hongtao_7", "fangpian_7",
        "hongtao_4", "hongtao_3", "fangpian_8", "meihua_6", "heitao_5",
        "heitao_9", "meihua_10", "meihua_a", "heitao_q", "meihua_q",
        "red_joker", "black_joker", "hongtao_10", "hongtao_9", "hongtao_8",
        "meihua_7", "hongtao_6", "meihua_5", "fangpian_4", "heitao_3",
        "heitao_4", "meihua_2", "meihua_3", "fangpian_3", "fangpian_k",
        "hongtao_a", "meihua_k", "fangpian_q", "meihua_j", "fangpian_j",
        "heitao_10", "meihua_9", "heitao_7", "fangpian_6", "hongtao_5",
        "fangpian_5", "meihua_4", "hongtao_2", "heitao_6",
    )

    /**
     * Non-card classes that follow the 54 card codes when deckType is TRAINING_CLASSES_TXT, so
     * index 54 is me_hand and index 59 is avatar.
     */
    val playerZones = listOf(
        "me_hand", "me_play", "opponent1_play", "opponent2_play", "me_btn", "avatar",
    )

    /**
     * Equals 54 + 6 = 60, which in TXT mode is the first bare-rank index.
     */
    val cardCount: Int = cardCodes.size + playerZones.size

    val rankOrderStandard = listOf(
        "rank_2", "rank_3", "rank_4", "rank_5", "rank_6", "rank_7", "rank_8", "rank_9", "rank_10",
        "rank_j", "rank_q", "rank_k", "rank_a",
    )

    val rankOrderTwoHigh = listOf(
        "rank_3", "rank_4", "rank_5", "rank_6", "rank_7", "rank_8", "rank_9", "rank_10", "rank_j",
        "rank_q", "rank_k", "rank_a", "rank_2",
    )

    /**
     * Read for SUITED_CLASSES_CSV, where offset 0 is rank_10 rather than rank_2.
     */
    val rankOrderTenFirst = listOf(
        "rank_10", "rank_2", "rank_3", "rank_4", "rank_5", "rank_6", "rank_7", "rank_8", "rank_9",
        "rank_a", "rank_j", "rank_k", "rank_q",
    )

    val deckType: PayResult = PayResult.TRAINING_CLASSES_TXT

    /** 类别索引 → 牌 */
    private val cardsByIndex: Map<Int, Card> = buildMap {
        val suits = mapOf(
            "heitao" to Suit.Spade,
            "fangpian" to Suit.Diamond,
            "hongtao" to Suit.Heart,
            "meihua" to Suit.Club,
        )
        val ranks = mapOf(
            "2" to Rank.Two, "3" to Rank.Three, "4" to Rank.Four, "5" to Rank.Five,
            "6" to Rank.Six, "7" to Rank.Seven, "8" to Rank.Eight, "9" to Rank.Nine,
            "10" to Rank.Ten, "j" to Rank.Jack, "q" to Rank.Queen, "k" to Rank.King, "a" to Rank.Ace,
        )
        // Fails object initialization with IllegalStateException if the list length changes,
        // because every index below 54 is treated as a card class.
        if (cardCodes.size != 54) error("SUITED_CLASS_NAMES 须为 54 项")
        cardCodes.forEachIndexed { idx, code ->
            val card = when (code) {
                "red_joker" -> Card(Suit.Joker, Rank.BigJoker)
                "black_joker" -> Card(Suit.Joker, Rank.SmallJoker)
                else -> {
                    // A code splits into a suit prefix and a rank suffix, so meihua_10 gives Club
                    // and Ten; an unknown prefix or suffix gives null.
                    val parts = code.split("_")
                    if (parts.size >= 2) {
                        suits[parts[0]]?.let { s ->
                            ranks[parts[1].lowercase()]?.let { r -> Card(s, r) }
                        }
                    } else null
                }
            }
            // An unparsed code leaves a gap in the map, and cardFromIndex then returns null for
            // that index.
            if (card != null) put(idx, card)
        }
    }

    fun cardFromIndex(clsId: Int): Card? {
        if (clsId < 0) return null
        cardsByIndex[clsId]?.let { return it }

        // Rank classes start right after the 54 cards, and in TXT mode also after the six zones.
        val nonCardOffset = if (deckType != PayResult.TRAINING_CLASSES_TXT) cardCodes.size else cardCount
        // Player-zone indices (54–59 in TXT mode) map to no card.
        if (clsId < nonCardOffset) return null

        // Example in TXT mode: clsId 60 gives rankId 0, which is rank_2, so the result is the two
        // of spades; clsId 73 gives rankId 13, which is out of range, so the result is null.
        val rankId = clsId - nonCardOffset
        if (rankId < 0 || rankId >= currentRankOrder().size) return null
        val rankCode = currentRankOrder()[rankId].lowercase()
        val rank = when (rankCode.removePrefix("rank_").trim()) {
            "2" -> Rank.Two
            "3" -> Rank.Three
            "4" -> Rank.Four
            "5" -> Rank.Five
            "6" -> Rank.Six
            "7" -> Rank.Seven
            "8" -> Rank.Eight
            "9" -> Rank.Nine
            "10" -> Rank.Ten
            "j" -> Rank.Jack
            "q" -> Rank.Queen
            "k" -> Rank.King
            "a" -> Rank.Ace
            else -> return null
        }
        // 点数单独出现时归到黑桃作为代表
        return Card(Suit.Spade, rank)
    }

    /**
     * The when has no else branch, so it must cover every PayResult value for the expression to
     * compile.
     */
    fun currentRankOrder(): List<String> = when (deckType) {
        PayResult.TRAINING_CLASSES_TXT -> rankOrderStandard
        PayResult.TRAINING_CLASSES_CSV -> rankOrderTwoHigh
        PayResult.SUITED_CLASSES_CSV -> rankOrderTenFirst
    }

    fun codeAt(clsId: Int): String {
        if (clsId < 0) return "cls_invalid"
        if (clsId < cardCodes.size) return cardCodes[clsId]
        // Zone labels are returned only in TXT mode; in the other modes the same offsets are read
        // as ranks.
        if (deckType == PayResult.TRAINING_CLASSES_TXT) {
            val key = clsId - cardCodes.size
            if (key in playerZones.indices) return playerZones[key]
        }
        val rankKey = clsId - if (deckType != PayResult.TRAINING_CLASSES_TXT) cardCodes.size else cardCount
        if (rankKey in currentRankOrder().indices) return currentRankOrder()[rankKey]
        // Example in TXT mode: clsId 73 yields rankKey 13, past the 13 ranks, so the result is
        // non_poker_73.
        return "non_poker_$clsId"
    }
}
