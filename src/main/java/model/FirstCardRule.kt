// The 斗地主 deal preset under the name the 场次 row gives it.
package model

/**
 * FirstCardRule is the same type as CardRank, whose entries are the deal presets such as P3_17.
 */
typealias FirstCardRule = app.cards.model.CardRank
