// A notice to the user, as NoticeDialog shows it: its title and message, the page its button opens, and whether it may be dismissed.
package notice

/**
 * Equality and copy cover all four fields, the url included.
 */
data class Notice(
    val title: String,
    val message: String,
    /** The page the dialog's button opens. */
    val url: String,
    /** A mandatory notice has no dismiss button and ignores back. */
    val mandatory: Boolean,
)
