/*
 * Serializable AI play options; top_k defaults to 3 when absent.
 */
package com.talvovo.cardcounter.ai

import kotlinx.serialization.Serializable

@Serializable
data class AIPlayOptions(
    val top_k: Int = 3,
)
