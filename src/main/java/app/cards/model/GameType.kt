// The card games the counter knows; the first four have recognition profiles (GameMode.typesFor reads them by ordinal).
package app.cards.model

/**
 * Ordinal order matters because GameMode.typesFor reads the first four by it. Add new games after
 * PaoYao.
 */
enum class GameType(val label: String) {
    DouDiZhu("斗地主"),
    PaoDeKuai("跑得快"),
    GuanDan("掼蛋"),
    WuYiLingK("五十K"),
    WaKeng("挖坑"),
    ShuangKou("双扣"),
    SanDai("三代"),
    SanDaYi("三打一"),
    PaoYao("刨幺"),
    ;

    companion object {
        /** The names the recognition-region page gives the first four. */
        val DOU_DI_ZHU get() = DouDiZhu
        val PAO_DE_KUAI get() = PaoDeKuai
        val GUAN_DAN get() = GuanDan
        val WU_SHI_K get() = WuYiLingK
    }
}
