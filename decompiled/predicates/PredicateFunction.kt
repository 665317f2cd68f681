/*
 * A Callback that answers true or false about the box group of a frame result's source. The mode
 * fixed at construction picks which group-type check runs, and the two shared instances cover
 * modes 0 and 1.
 */
package predicates

import boxes.BoxGroup
import boxes.InnerBoxGroup
import boxes.OuterBoxGroup
import callbacks.Callback
import frames.ConcreteFrameResult
import frames.FrameResult

class PredicateFunction(private val mode: Int) : Callback {
    override fun invoke(p1: Any): Any {
        // Any argument that is not a ConcreteFrameResult throws ClassCastException here.
        val frameResult: FrameResult = p1 as ConcreteFrameResult
        val boxGroup: BoxGroup? = frameResult.source().boxGroup()
        // A null group gives false in either mode.
        return when (mode) {
            // An inner group whose owner is an outer group
            0 -> {
                boxGroup != null && boxGroup is InnerBoxGroup && boxGroup.owner() is OuterBoxGroup
            }
            // Any inner or outer group
            else -> {
                boxGroup != null && (boxGroup is OuterBoxGroup || boxGroup is InnerBoxGroup)
            }
        }
    }

    companion object {
        @JvmField
        val INNER_TYPE_CHECK: PredicateFunction = PredicateFunction(0)
        @JvmField
        val OUTER_TYPE_CHECK: PredicateFunction = PredicateFunction(1)
    }
}
