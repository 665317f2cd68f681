/*
 * Checks a membership type against a tier set. The fields are volatile, so a replacement set
 * written by another thread is seen by later calls.
 */
package app.brilelin;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class PremiumTiers {
    public static volatile Set premiumTiers = SetsKt.setOf("premium", "lifetime");

    public static volatile String premiumTitle = "超级会员专属";

    public static volatile String premiumUpgradeHint = "升级会员即可解锁AI教练，获得实时叫分和出牌建议";

    public static volatile String activateNowLabel = "立即开通";

    public static boolean isPremiumOrAbove(String membershipType, boolean isLoggedIn) {
        // An "all" entry grants access to every caller.
        if (premiumTiers.contains("all")) {
            return true;
        }
        // Null counts as free, which the default set does not contain.
        String mt = membershipType == null ? "free" : membershipType;
        // Without login, premium and lifetime members are checked as free users.
        if ((mt.equals("premium") || mt.equals("lifetime")) && !isLoggedIn) {
            return premiumTiers.contains("free");
        }
        return premiumTiers.contains(mt);
    }
}
