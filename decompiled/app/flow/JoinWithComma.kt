/*
 * Joins an accumulated string and a value with ", ", skipping the separator when the accumulator
 * is empty.
 */
package app.flow

internal object JoinWithComma : (String, Any?) -> String {
    override fun invoke(p1: String, p2: Any?): String {
        return if (p1.isEmpty()) p2.toString() else p1 + ", " + p2
    }
}
