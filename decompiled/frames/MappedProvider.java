package frames;

import kotlin.jvm.functions.Function0;

public final class MappedProvider implements Function0 {
   public final int kind;
   public final Function0 source;

   public MappedProvider(int kind, Function0 source) {
      this.kind = kind;
      this.source = source;
   }

   // Kind 0 copies the source's elements into a list; any other kind unwraps a wrapped value.
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // Copies the elements, so later changes to the source don't reach the result. The
            // source must yield an Iterable, or the cast throws.
            return j2.n_2.x1((Iterable)this.source.invoke());
         default:
            x3.n_2 value = (x3.n_2)this.source.invoke();
            Object result = value;
            // Values of any other subtype are returned as they are.
            if (value instanceof x3.j_2) {
               result = ((x3.j_2) value).h();
            }

            return result;
      }
   }
}
