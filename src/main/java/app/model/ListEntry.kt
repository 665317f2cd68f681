// An entry of the 配置清单 (recognition profile) list, as its radio row (ListItemContent) stands for it.
package app.model

/**
 * The same type under a second name, not a copy, so values pass between both names freely.
 */
typealias ListEntry = app.cards.model.RecognitionProfile
