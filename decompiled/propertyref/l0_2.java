/*
 * Deferred producer over an m0_2: kind 0 returns u().p().b(), or i2.n_2.x(u().p(), P2.h_2.a) when
 * that is null; other kinds return F2.H_2.d(owner, true).
 */
package propertyref;

public final class l0_2 implements y2.a_2 {
   public final int a;
   public final m0_2 b;

   public l0_2(m0_2 owner, int kind) {
      this.a = kind;
      this.b = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.a){
         case 0: {
            k0_2 owner = this.b;
            R2.I_2 accessor = owner.u().p().b();
            return accessor == null ? i2.n_2.x(owner.u().p(), P2.h_2.a) : accessor;
         }
         default:
            return F2.H_2.d(this.b, true);
      }
   }
}
