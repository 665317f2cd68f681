// The built-in zone layout (one of RegionPresets) for a recognition profile, player count and game.
package app.cardcounter.layout

import app.cardcounter.detector.RegionConfig
import app.cardcounter.detector.RegionPresets
import app.cards.model.GameType
import app.cards.model.RecognitionProfile

object RegionLayouts {
    /**
     * GuanDan's table puts the hand lower with the partner on top; otherwise the player count
     * decides: two players share one wide opponent strip, three have no opposite seat, and four
     * (五十K included, like 斗地主 four-player) use all four strips.
     */
    fun layoutFor(profile: RecognitionProfile, playerCount: Int, game: GameType): RegionConfig = when {
        // GuanDan is tested first, so it gets LAYOUT_E at any player count.
        game == GameType.GuanDan -> RegionPresets.LAYOUT_E
        // Counts of 0, 1 or below also fall here.
        playerCount <= 2 -> RegionPresets.LAYOUT_B
        playerCount == 3 -> RegionPresets.LAYOUT_I
        else -> RegionPresets.LAYOUT_A
    }
}
