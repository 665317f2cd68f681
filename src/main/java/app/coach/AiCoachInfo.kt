// The AI coach card's badge and summary for users without premium membership: the titles PremiumTiers holds.
package app.coach

import app.brilelin.PremiumTiers

/**
 * Both getters read PremiumTiers on every access and keep no copy.
 */
object AiCoachInfo {
    /** The badge beside 开启 AI 教练. */
    val badge: String get() = PremiumTiers.premiumTitle

    /** The line under it: what upgrading unlocks. */
    val summary: String get() = PremiumTiers.premiumUpgradeHint
}
