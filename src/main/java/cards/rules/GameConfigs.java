// The one registry from a game type to its card rule.
package cards.rules;

import app.cards.model.GameType;

public final class GameConfigs {
    private GameConfigs() {}

    public static CardRule configFor(GameType type) {
        return switch (type) {
            case DouDiZhu -> DouDiZhuRule.INSTANCE;
            case PaoDeKuai -> PaoDeKuaiRule.INSTANCE;
            case GuanDan -> GuanDanRule.INSTANCE;
            case WuYiLingK -> WuYiLingKRule.INSTANCE;
            case WaKeng -> WaKengRule.INSTANCE;
            case ShuangKou -> ShuangKouRule.INSTANCE;
            case SanDai -> SanDaiRule.INSTANCE;
            case SanDaYi -> SanDaYiRule.INSTANCE;
            case PaoYao -> PaoYaoRule.INSTANCE;
        };
    }

    /** The same registry under the names the view model and the 记牌 screens call. */
    public static CardRule forGame(GameType type) {
        return configFor(type);
    }

    public static CardRule forGameType(GameType type) {
        return configFor(type);
    }
}
