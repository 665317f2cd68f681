/*
 * Turns a stored profile name into a RecognitionProfile allowed for a given game type. The name is
 * mapped first: null, blank, unknown and a few fixed names go to GENERAL, and HUANLE_DOUDIZHU goes
 * to HUANLE_DOUDIZHU_TENCENT. Any result not in the game type's list is then replaced by GENERAL.
 */
package app.cards.model

object GameMode {
    @JvmStatic
    fun resolveForGameType(name: String?, gameType: GameType): RecognitionProfile {
        var chosen: RecognitionProfile? = null
        if (name == null) {
            chosen = RecognitionProfile.GENERAL
        } else if (name.isBlank()) {
            chosen = RecognitionProfile.GENERAL
        } else if (name == "GENERAL_V2") {
            chosen = RecognitionProfile.GENERAL
        } else if (name == "XIAOMI_DOUDIZHU") {
            chosen = RecognitionProfile.GENERAL
        } else if (name == "HUANLE_DOUDIZHU") {
            chosen = RecognitionProfile.HUANLE_DOUDIZHU_TENCENT
        } else {
            // Any other name must equal an enum name exactly; no match leaves chosen null, and the
            // check below turns that into GENERAL.
            for (mode in RecognitionProfile.entries) {
                if (mode.name == name) {
                    chosen = mode
                    break
                }
            }
        }
        if (chosen == null) {
            chosen = RecognitionProfile.GENERAL
        }
        val typesForGame = typesFor(gameType)
        return if (typesForGame.contains(chosen)) chosen else RecognitionProfile.GENERAL
    }

    @JvmStatic
    fun typesFor(gameType: GameType): List<RecognitionProfile> {
        // The lookup is keyed on the enum's declaration position, so reordering GameType changes
        // which list each type gets; any ordinal past 3 gets only GENERAL.
        return when (gameType.ordinal) {
            0 -> RecognitionProfile.FIRST_GAME_TYPE_PROFILES
            1 -> RecognitionProfile.SECOND_GAME_TYPE_PROFILES
            2 -> RecognitionProfile.THIRD_GAME_TYPE_PROFILES
            3 -> RecognitionProfile.FOURTH_GAME_TYPE_PROFILES
            else -> listOf(RecognitionProfile.GENERAL)
        }
    }
}
