/*
 * Declares four abstract accessors on top of two inherited interfaces.
 */
package frames;

import K.r0_2;

public interface FrameSourceScope extends O2.k_2, O2.y_2 {
   public abstract o3.b_2 L();

   public abstract r0_2 l0();

   public abstract NamedValue r();

   public abstract k3.f_2 y0();
}
