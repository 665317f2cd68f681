/*
 * Deferred producer over an o0_2, the counterpart of l0_2: kind 0 returns u().p().c(), or
 * i2.n_2.y(u().p(), P2.h_2.a) when that is null; other kinds return F2.H_2.d(owner, false).
 */
package propertyref;

public final class n0_2 implements y2.a_2 {
   public final int a;
   public final o0_2 b;

   public n0_2(o0_2 owner, int kind) {
      this.a = kind;
      this.b = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.a){
         case 0: {
            k0_2 owner = this.b;
            R2.J_2 accessor = owner.u().p().c();
            return accessor == null ? i2.n_2.y(owner.u().p(), P2.h_2.a) : accessor;
         }
         default:
            return F2.H_2.d(this.b, false);
      }
   }
}
