package com.talvovo.cardcounter.ai

import kotlinx.serialization.Serializable

/**
 * 请求模型：出牌决策请求。
 *
 * 说明：
 * - game 默认为 "doudizhu"，seat 默认为 "me"。
 */
@Serializable
data class AIPlayRequest(
    val game: String = "doudizhu",
    val request_id: String,
    val seat: String = "me",
    val role: String,
    val hand_cards: List<String>,
    val landlord_seat: String? = null,
    val current_trick: AIPlayCurrentTrick? = null,
    val action_history: List<AIPlayActionHistoryItem> = emptyList(),
    val play_history: Map<String, List<String>> = emptyMap(),
    // 各位置的剩余张数。
    val remaining_card_counts: Map<String, Int> = emptyMap(),
    val options: AIPlayOptions = AIPlayOptions(),
    // 禁用的动作列表。
    val disabled_moves: List<String> = emptyList(),
)
