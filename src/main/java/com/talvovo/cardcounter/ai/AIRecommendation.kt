package com.talvovo.cardcounter.ai

import kotlinx.serialization.Serializable

/**
 * 出牌推荐：动作、展示文本和可选的胜率。
 */
@Serializable
data class AIRecommendation(
    val action: String? = null,
    val display_text: String,
    val win_rate: Double? = null,
)
