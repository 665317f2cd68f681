// Whose play the table's current trick is, as the capture service follows it: mine, the upper or lower seat's, or not known;
// [seat] is the counting's seat and [wire] the AI service's name of it (上家 sits left, 下家 right).
package app.brilelin

import app.game.ui.Seat

enum class OwnerSeat(val seat: Seat?, val wire: String) {
    ME(Seat.Me, "me"),
    UP(Seat.Opp1, "left"),
    DOWN(Seat.Opp2, "right"),
    /**
     * UNKNOWN has no seat and an empty wire name; of() falls back to it for any seat not listed.
     */
    UNKNOWN(null, "");

    companion object {
        /** The seat of a 3-player table. */
        fun of(seat: Seat): OwnerSeat = entries.firstOrNull { it.seat == seat } ?: UNKNOWN
    }
}
