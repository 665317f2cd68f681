/*
 * Deferred producer that returns the R2.u_2 given at construction, whatever kind it holds.
 */
package propertyref;

public final class r_2 implements y2.a_2 {
   public final int a;
   public final R2.u_2 b;

   public r_2(R2.u_2 source, int kind) {
      this.a = kind;
      this.b = source;
   }

   @Override
   public final Object invoke() {
      switch(this.a){
         case 0:
            return this.b;
         default:
            return this.b;
      }
   }
}
