/*
 * Serializable bid-history entry: the action is required, and the seat defaults to null.
 */
package com.talvovo.cardcounter.ai

import kotlinx.serialization.Serializable

@Serializable
data class AIBidHistoryItem(
    val seat: String? = null,
    val action: String,
)
