/*
 * Holds one mutable value. c() returns a message about overwriting that quotes the held value, and
 * the other callbacks are no-op defaults: handleResult returns false, handleMessage does nothing,
 * and both lookups return null.
 */
package immutable;

import android.os.Bundle;

import A3.b_2;

import h1.h_2;

import j4.g_2;

public class ValueHolder implements g_2 {
   public Object value;

   public ValueHolder(Object value) {
      this.value = value;
   }

   @Override
   public String c() {
      return b_2.k(new StringBuilder("attempted to overwrite the existing value '"), this.value, '\'');
   }

   public boolean handleResult(int first, int second, Bundle bundle) {
      return false;
   }

   public void handleMessage(int id, h_2 info, String key, Bundle bundle) {
   }

   public h_2 getSession(int id) {
      return null;
   }

   public h_2 getFallback() {
      return null;
   }

   public ValueHolder() {
   }
}
