/*
 * Builds a list and a map it discards and, under a lock on Holder, creates the shared Holder
 * instance once.
 */
package lib.android.paypal.com.magnessdk;

import java.util.ArrayList;
import java.util.HashMap;

public final class SessionCache extends MagnesComponent {

  public static SessionCache instance;

  public SessionCache() {
    new ArrayList<>();
    synchronized (Holder.class) {
      if (Holder.instance == null) {
        Holder.instance = new Holder();
      }
    }
    new HashMap<>();
  }

  public static final class Holder {
    public static Holder instance;
  }
}
