package app.ui

// True only for exactly the given pair, in this order.
internal fun matchesPair(
    first: O2.b_2,
    second: O2.b_2,
): (O2.k_2, O2.k_2) -> Boolean =
    { left, right ->
        left == first && right == second
    }
