/*
 * Serializable doudizhu bid request: only request_id and hand_cards are required, and seat
 * defaults to "me".
 */
package com.talvovo.cardcounter.ai

import kotlinx.serialization.Serializable

@Serializable
data class AIBidRequest(
    val game: String = "doudizhu",
    val request_id: String,
    val seat: String = "me",
    val bid_position: Int? = null,
    val hand_cards: List<String>,
    val bid_history: List<AIBidHistoryItem> = emptyList(),
)
