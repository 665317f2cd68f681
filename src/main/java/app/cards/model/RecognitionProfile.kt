// Recognition client profiles; each recognised game lists its own, GENERAL first.
package app.cards.model

enum class RecognitionProfile {
    GENERAL,
    HUANLE_DOUDIZHU_TENCENT;

    companion object {
        val FIRST_GAME_TYPE_PROFILES = listOf(GENERAL, HUANLE_DOUDIZHU_TENCENT)
        val SECOND_GAME_TYPE_PROFILES = listOf(GENERAL)
        val THIRD_GAME_TYPE_PROFILES = listOf(GENERAL)
        val FOURTH_GAME_TYPE_PROFILES = listOf(GENERAL)
    }
}
