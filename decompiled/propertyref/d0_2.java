/*
 * Deferred producer over an f0_2: kind 0 builds a new e0_2 from it, and any other kind returns its
 * t().
 */
package propertyref;

public final class d0_2 implements y2.a_2 {
   public final int a;
   public final f0_2 b;

   public d0_2(f0_2 owner, int kind) {
      this.a = kind;
      this.b = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.a){
         case 0:
            return new e0_2(this.b);
         default:
            return this.b.t();
      }
   }
}
