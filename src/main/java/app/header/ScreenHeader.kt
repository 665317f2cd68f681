// A page's heading as its top bar shows it: a code (written upper-case) and a label.
package app.header

/**
 * Neither field is checked or changed here; both are held exactly as given.
 */
data class ScreenHeader(val code: String, val label: String)
