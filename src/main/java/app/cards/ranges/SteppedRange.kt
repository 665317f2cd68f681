// An int range with a step (stands for the stdlib's IntRange/IntProgression).
package app.cards.ranges

class SteppedRange(start: Int, endInclusive: Int, step: Int) :
    Iterable<Int> by IntProgression.fromClosedRange(start, endInclusive, step)
