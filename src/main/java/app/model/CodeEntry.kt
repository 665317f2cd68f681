// The page heading under the name the top-bar title slot reads it by.
package app.model

/**
 * The same type under a second name, not a copy, so values pass between both names freely.
 */
typealias CodeEntry = app.header.ScreenHeader
