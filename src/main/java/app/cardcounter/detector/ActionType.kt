// The two signals SignalDetector reports: the bidding phase and the play phase.
package app.cardcounter.detector

/**
 * In declaration order, BID has ordinal 0 and PLAY has ordinal 1.
 */
enum class ActionType { BID, PLAY }
