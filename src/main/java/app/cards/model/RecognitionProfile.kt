// Recognition client profiles; each recognised game lists its own, GENERAL first.
package app.cards.model

enum class RecognitionProfile(val label: String) {
    GENERAL("通用配置"),
    HUANLE_DOUDIZHU_TENCENT("欢乐斗地主");

    /** The label, as the pages show a profile. */
    override fun toString() = label

    companion object {
        /**
         * The lists are in the order the pages offer them. Only the first game has a second
         * profile.
         */
        val FIRST_GAME_TYPE_PROFILES = listOf(GENERAL, HUANLE_DOUDIZHU_TENCENT)
        val SECOND_GAME_TYPE_PROFILES = listOf(GENERAL)
        val THIRD_GAME_TYPE_PROFILES = listOf(GENERAL)
        val FOURTH_GAME_TYPE_PROFILES = listOf(GENERAL)

        /** GameMode's lookups under the names the 记牌 code calls. */
        fun fromName(name: String?, gameType: GameType): RecognitionProfile = GameMode.resolveForGameType(name, gameType)

        fun typesFor(gameType: GameType): List<RecognitionProfile> = GameMode.typesFor(gameType)

        fun supportedFor(gameType: GameType): List<RecognitionProfile> = GameMode.typesFor(gameType)
    }
}
