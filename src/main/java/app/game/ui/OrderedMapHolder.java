/*
 * Holds one insertion-ordered LinkedHashMap made in the constructor; kind 1, 2 and any other value
 * all produce the same empty map.
 */
package app.game.ui;

import java.util.LinkedHashMap;

public final class OrderedMapHolder {
   public final LinkedHashMap orderedCache;

   public OrderedMapHolder(int kind) {
      switch(kind) {
      case 1:
         this.orderedCache = new LinkedHashMap();
         break;
      case 2:
         this.orderedCache = new LinkedHashMap();
         break;
      default:
         this.orderedCache = new LinkedHashMap();
      }

   }
}
