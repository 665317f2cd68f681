/*
 * Deferred producer over an i0_2: kind 0 builds a new h0_2 from it, and any other kind returns its
 * t().
 */
package propertyref;

public final class g0_2 implements y2.a_2 {
   public final int a;
   public final i0_2 b;

   public g0_2(i0_2 owner, int kind) {
      this.a = kind;
      this.b = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.a){
         case 0:
            return new h0_2(this.b);
         default:
            return this.b.t();
      }
   }
}
