package com.talvovo.cardcounter.ai

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AI 服务响应数据模型
 */
@Serializable
data class AIServiceResponse(
    @SerialName("request_id")
    val request_id: String,
    val phase: String,
    val status: String,
    val engine: String,
    val recommendation: AIRecommendation? = null,
    val alternatives: List<AIRecommendation> = emptyList(),
    @SerialName("latency_ms")
    val latency_ms: Int? = null
)
