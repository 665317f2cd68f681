/*
 * Returns true for any value, null included, that is not a ClaimResult.
 */
package app.flow

internal object NotInstanceOfPredicate : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return p1 !is ClaimResult
    }
}
