/*
 * Measures every child with the same constraints and reports the widest width and tallest height
 * as its own size. Its four intrinsic queries each return the maximum of one per-child query, or 0
 * with no children. Measuring also publishes that size to the shared AnimationStateHolder: every
 * lookahead pass writes it and sets hasStarted, while main passes write it only until the first
 * lookahead pass.
 */
package app.animation;

import C.O_2;

import K.m0_2;

import java.util.ArrayList;
import java.util.List;

import t0.G_2;
import t0.H_2;
import t0.I_2;
import t0.J_2;
import t0.Q_2;

public final class IntrinsicSizePolicy implements H_2 {
    public boolean hasStarted;
    public final AnimationStateHolder stateHolder;

    public IntrinsicSizePolicy(AnimationStateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }

    /**
     * Returns the largest a0 result over the children, or 0 for an empty list; for example,
     * children reporting 40, 70 and 55 give 70.
     */
    @Override
    public final int b(t0.o_2 scope, List list, int dimension) {
        boolean empty = list.isEmpty();
        int fallback = 0;
        Integer max;
        if (empty) {
            max = null;
        } else {
            max = ((G_2) list.get(0)).a0(dimension);
            // The loop starts at the second child and stops once index reaches the bound from
            // j2.o_2.t0, so a list with one child skips it.
            int lastIndex = j2.o_2.t0(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    Integer candidate = ((G_2) list.get(index)).a0(dimension);
                    // Only a strictly larger value replaces max.
                    if (candidate.compareTo(max) > 0) {
                        max = candidate;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max != null ? max.intValue() : fallback;
    }

    /**
     * Same maximum as b, using each child's d query.
     */
    @Override
    public final int d(t0.o_2 scope, List list, int dimension) {
        boolean empty = list.isEmpty();
        int fallback = 0;
        Integer max;
        if (empty) {
            max = null;
        } else {
            max = ((G_2) list.get(0)).d(dimension);
            int lastIndex = j2.o_2.t0(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    Integer candidate = ((G_2) list.get(index)).d(dimension);
                    if (candidate.compareTo(max) > 0) {
                        max = candidate;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max != null ? max.intValue() : fallback;
    }

    /**
     * All children are measured with the incoming constraints before any sizing, so every
     * placeable exists for the placement block.
     */
    @Override
    public final I_2 f(J_2 scope, List list, long constraints) {
        ArrayList placeables = new ArrayList<>(list.size());
        int size = list.size();
        int height = 0;
        for (int index = 0; index < size; index++) {
            placeables.add(((G_2) list.get(index)).a(constraints));
        }
        boolean empty = placeables.isEmpty();
        Object tallest = null;
        Object widest;
        if (empty) {
            widest = null;
        } else {
            widest = placeables.get(0);
            int maxWidth = ((Q_2) widest).a;
            int lastIndex = j2.o_2.t0(placeables);
            if (1 <= lastIndex) {
                int index = 1;
                while (true) {
                    Object candidate = placeables.get(index);
                    int candidateWidth = ((Q_2) candidate).a;
                    // A strict comparison keeps the first of equally wide children; width and
                    // height may come from different children, so 100x20 and 60x80 give 100x80.
                    if (maxWidth < candidateWidth) {
                        widest = candidate;
                        maxWidth = candidateWidth;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        Q_2 widestPlaceable = (Q_2) widest;
        int width;
        // With no children, the width here and the height below both stay 0.
        if (widestPlaceable != null) {
            width = widestPlaceable.a;
        } else {
            width = 0;
        }
        if (!placeables.isEmpty()) {
            tallest = placeables.get(0);
            int maxHeight = ((Q_2) tallest).b;
            int lastIndex = j2.o_2.t0(placeables);
            if (1 <= lastIndex) {
                int index = 1;
                while (true) {
                    Object candidate = placeables.get(index);
                    int candidateHeight = ((Q_2) candidate).b;
                    if (maxHeight < candidateHeight) {
                        tallest = candidate;
                        maxHeight = candidateHeight;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        Q_2 tallestPlaceable = (Q_2) tallest;
        if (tallestPlaceable != null) {
            height = tallestPlaceable.b;
        }
        // Lookahead always publishes and sets hasStarted, while a main pass publishes only before
        // any lookahead, so after that the holder shows lookahead sizes only.
        if (scope.u()) {
            this.hasStarted = true;
            this.stateHolder.state.setValue(new Q0.j_2(O1.e_2.i(width, height)));
        } else if (!this.hasStarted) {
            this.stateHolder.state.setValue(new Q0.j_2(O1.e_2.i(width, height)));
        }
        return scope.r(width, height, j2.w_2.a, new O_2(6, placeables));
    }

    /**
     * Same maximum as b, using each child's f0 query.
     */
    @Override
    public final int i(t0.o_2 scope, List list, int dimension) {
        boolean empty = list.isEmpty();
        int fallback = 0;
        Integer max;
        if (empty) {
            max = null;
        } else {
            max = ((G_2) list.get(0)).f0(dimension);
            int lastIndex = j2.o_2.t0(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    Integer candidate = ((G_2) list.get(index)).f0(dimension);
                    if (candidate.compareTo(max) > 0) {
                        max = candidate;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max != null ? max.intValue() : fallback;
    }

    /**
     * Same maximum as b, using each child's e0 query.
     */
    @Override
    public final int j(t0.o_2 scope, List list, int dimension) {
        boolean empty = list.isEmpty();
        int fallback = 0;
        Integer max;
        if (empty) {
            max = null;
        } else {
            max = ((G_2) list.get(0)).e0(dimension);
            int lastIndex = j2.o_2.t0(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    Integer candidate = ((G_2) list.get(index)).e0(dimension);
                    if (candidate.compareTo(max) > 0) {
                        max = candidate;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max != null ? max.intValue() : fallback;
    }
}
