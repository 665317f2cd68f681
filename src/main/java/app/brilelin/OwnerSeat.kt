// Whose play the table's current trick is, as the capture service follows it: mine, the upper or lower seat's, or not known.
package app.brilelin

enum class OwnerSeat { ME, UP, DOWN, UNKNOWN }
