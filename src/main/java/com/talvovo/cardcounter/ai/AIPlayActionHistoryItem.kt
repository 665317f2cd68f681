/*
 * Serializable record of the cards one seat played, with both fields required.
 */
package com.talvovo.cardcounter.ai

import kotlinx.serialization.Serializable

@Serializable
data class AIPlayActionHistoryItem(
    val seat: String,
    val cards: List<String>,
)
