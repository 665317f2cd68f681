/*
 * Chains two ChainStep values so they act as one. apply feeds the first step's result into the
 * second. test passes only if both steps pass. Equality and hashing depend on both steps and their
 * order.
 */
package app.flow

internal class ChainedPredicate(
    val first: ChainStep,
    val second: ChainStep,
) : ChainStep {
    override fun apply(key: Any?, stepFn: (Any?, Any?) -> Any?): Any? {
        return second.apply(first.apply(key, stepFn), stepFn)
    }

    override fun test(predicate: (Any?) -> Boolean): Boolean {
        return first.test(predicate) && second.test(predicate)
    }

    override fun equals(other: Any?): Boolean {
        return other is ChainedPredicate && first == other.first && second == other.second
    }

    override fun hashCode(): Int {
        return first.hashCode() + 31 * second.hashCode()
    }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        // Starts from an empty string with JoinWithComma as the step, then casts the result to
        // String; the text in brackets depends on how each step applies the joiner.
        return "[${apply("", JoinWithComma as (Any?, Any?) -> Any?) as String}]"
    }
}
