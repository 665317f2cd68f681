/*
 * Holds the current trick for serialization; absent fields decode to null or an empty card list.
 */
package com.talvovo.cardcounter.ai

import kotlinx.serialization.Serializable

@Serializable
data class AIPlayCurrentTrick(
    val leader: String? = null,
    val last_play_seat: String? = null,
    val last_play_cards: List<String> = emptyList(),
    val last_play_type: String? = null,
)
