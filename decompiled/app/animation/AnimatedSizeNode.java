/*
 * Lets a single child's reported size, offset and optional inset follow a transition, while
 * lookahead passes record the child's real size as the target. Measurement in a(...) first
 * resolves an alignment whenever the transition's current and target states differ. It then either
 * reports the child's own size (in lookahead, or when the enabled callback returns false) or asks
 * the animation fields for animated values. The animatedSize field is shared between passes: the
 * lookahead pass writes it, the main pass reads it as its target, and A0 resets it to the
 * sentinel.
 */
package app.animation;

import app.animation.g_2;
import app.animation.k_2;
import app.animation.l_2;
import app.animation.n_2;
import app.animation.r_2;
import app.animation.s_2;
import app.animation.t_2;
import app.animation.v_2;
import app.animation.w_2;

import n.e0_2;
import n.f0_2;
import n.k0_2;

import t0.G_2;
import t0.I_2;
import t0.J_2;
import t0.Q_2;

public final class AnimatedSizeNode extends W.p_2 implements v0.x_2 {
    public W.d_2 cachedAlignment;
    public f0_2 inetSizeAnim;
    public f0_2 resultAnim;
    public f0_2 insetAnimation;
    public v_2 enterSpec;
    public w_2 exitSpec;
    public y2.a_2 enabled;
    public TransitionData transitionData;
    public long animatedSize;
    public final t_2 sizeListener;
    public final t_2 insetListener;
    public k0_2 transition;

    public AnimatedSizeNode(k0_2 transition, f0_2 inetSizeAnim, f0_2 resultAnim, v_2 enterSpec, w_2 exitSpec, y2.a_2 enabled, TransitionData transitionData) {
        this.transition = transition;
        this.inetSizeAnim = inetSizeAnim;
        this.resultAnim = resultAnim;
        this.insetAnimation = null;
        this.enterSpec = enterSpec;
        this.exitSpec = exitSpec;
        this.enabled = enabled;
        this.transitionData = transitionData;
        // Starts as the sentinel, so the first main pass uses the child's freshly measured size
        // until a lookahead pass records one.
        this.animatedSize = SizeConstants.unspecifiedSize;
        O.l_2.f(0, 0, 15);
        // The two listeners differ only in the tag passed with this node; they go to the size and
        // inset animations in a(...).
        this.sizeListener = new t_2(this, 1);
        this.insetListener = new t_2(this, 2);
    }

    @Override
    public final void A0() {
        // Drops the size from the last lookahead pass, so the next main pass targets the size it
        // measures itself.
        this.animatedSize = SizeConstants.unspecifiedSize;
    }

    @Override
    public final int D(t0.o_2 scope, G_2 measurable, int i) {
        return measurable.a0(i);
    }

    public final W.d_2 resolveAlignment() {
        // This test against PreEnter and Visible picks which spec is consulted first: the enter
        // spec when it holds, the exit spec otherwise.
        boolean entering = this.transition.f().a(l_2.PreEnter, l_2.Visible);
        W.d_2 alignment = null;
        W.d_2 preferred;
        if (entering) {
            k_2 enterSize = this.enterSpec.a.b;
            // Falls back to the other spec's alignment, which may be null, when the preferred spec
            // has no size entry or that entry has no alignment; for example, entering with an
            // enter spec that lacks one uses the exit spec's.
            if (enterSize == null || (preferred = enterSize.a) == null) {
                k_2 exitSize = this.exitSpec.a.b;
                if (exitSize != null) {
                    alignment = exitSize.a;
                }
                return alignment;
            }
        } else {
            k_2 exitSize = this.exitSpec.a.b;
            if (exitSize == null || (preferred = exitSize.a) == null) {
                k_2 enterSize = this.enterSpec.a.b;
                if (enterSize != null) {
                    alignment = enterSize.a;
                }
                return alignment;
            }
        }
        alignment = preferred;
        return alignment;
    }

    @Override
    public final int V(t0.o_2 scope, G_2 measurable, int i) {
        return measurable.d(i);
    }

    @Override
    public final I_2 a(J_2 scope, G_2 measurable, long constraints) {
        Object currentState = this.transition.c();
        Object targetState = this.transition.d.getValue();
        e0_2 sizeValue = null;
        // This is a reference comparison; the alignment is cleared once the states match and
        // resolved once per run, so it stays fixed while they differ.
        if (currentState == targetState) {
            this.cachedAlignment = null;
        } else if (this.cachedAlignment == null) {
            W.d_2 resolved = resolveAlignment();
            // A null resolution is replaced by W.b_2.a, so the cache counts as filled and
            // resolveAlignment is not called again during the same run.
            this.cachedAlignment = resolved == null ? W.b_2.a : resolved;
        }
        boolean lookahead = scope.u();
        j2.w_2 alignmentLines = j2.w_2.a;
        // In lookahead, the child is measured and placed unchanged, and its size is kept as the
        // target for the main pass.
        if (lookahead) {
            Q_2 placeable = measurable.a(constraints);
            long size = O1.e_2.i(placeable.a, placeable.b);
            this.animatedSize = size;
            // The packed size is split with width in the high 32 bits and height in the low 32
            // bits.
            return scope.r((int) (size >> 32), (int) (0xffffffffL & size), alignmentLines, new B.h_2(placeable, 5));
        }
        if ((Boolean) this.enabled.invoke()) {
            TransitionData data = this.transitionData;
            f0_2 dataSizeAnimation = data.sizeAnimation;
            v_2 slideSpec = data.slideSpec;
            w_2 fadeSpec = data.fadeSpec;
            // The transition data's own size animation, when present, gives a value used only by
            // the layer block below; with none, the block gets null.
            e0_2 transitionValue = dataSizeAnimation != null ? dataSizeAnimation.a(new n_2(slideSpec, fadeSpec, 0), new n_2(slideSpec, fadeSpec, 1)) : null;
            // Both branches only touch each spec's a field, which throws if either is null; the
            // order depends on whether the transition is in PreEnter.
            if (data.transitionState.c() == l_2.PreEnter) {
                slideSpec.a.getClass();
                fadeSpec.a.getClass();
            } else {
                fadeSpec.a.getClass();
                slideSpec.a.getClass();
            }
            T.h_2 layerBlock = new T.h_2(transitionValue, null, null, 5);
            Q_2 placeable = measurable.a(constraints);
            long measuredSize = O1.e_2.i(placeable.a, placeable.b);
            long targetSize;
            // For example, after a lookahead of 300x200 the target stays 300x200 even if this pass
            // measures 100x50.
            if (!Q0.j_2.a(this.animatedSize, SizeConstants.unspecifiedSize)) {
                targetSize = this.animatedSize;
            } else {
                targetSize = measuredSize;
            }
            f0_2 sizeAnimation = this.inetSizeAnim;
            if (sizeAnimation != null) {
                s_2 sizeTarget = new s_2(this, targetSize, 0);
                sizeValue = sizeAnimation.a(this.sizeListener, sizeTarget);
            }
            // Passes the animated size, or the measured size when there is no size animation,
            // through O.l_2.u with the constraints before reporting it.
            long size = O.l_2.u(constraints, sizeValue != null ? ((Q0.j_2) sizeValue.getValue()).a : measuredSize);
            f0_2 offsetAnimation = this.resultAnim;
            long offset = offsetAnimation != null ? ((Q0.h_2) offsetAnimation.a(g_2.i, new s_2(this, targetSize, 1)).getValue()).a : 0L;
            // The constructor leaves insetAnimation null, so unless the public field is assigned
            // the inset is 0L.
            f0_2 insetAnimation = this.insetAnimation;
            long inset;
            if (insetAnimation != null) {
                t_2 insetTarget = new t_2(this, targetSize);
                inset = ((Q0.h_2) insetAnimation.a(this.insetListener, insetTarget).getValue()).a;
            } else {
                inset = 0L;
            }
            W.d_2 alignment = this.cachedAlignment;
            // The cached alignment gets the target size, the reported size and left-to-right
            // direction, and its result is combined with the inset by Q0.h_2.c; with no cached
            // alignment, as when the states are equal, the base is 0L.
            long alignmentOffset = Q0.h_2.c(alignment != null ? alignment.a(targetSize, size, Q0.k_2.Ltr) : 0L, inset);
            return scope.r((int) (size >> 32), (int) (0xffffffffL & size), alignmentLines, new r_2(placeable, alignmentOffset, offset, layerBlock, 0));
        }
        // Reached when enabled returns false: there is no animation and the child keeps its own
        // measured size.
        Q_2 placeable = measurable.a(constraints);
        return scope.r(placeable.a, placeable.b, alignmentLines, new B.h_2(placeable, 6));
    }

    @Override
    public final int e0(t0.o_2 scope, G_2 measurable, int i) {
        return measurable.e0(i);
    }

    @Override
    public final int k(t0.o_2 scope, G_2 measurable, int i) {
        return measurable.f0(i);
    }
}
