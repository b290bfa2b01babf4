// Stand-in for multidex support. On API 21 and later the platform loads every dex file itself,
// so the install has nothing to do.
package c.t;

import android.content.Context;

public class a {
    public static void c(Context context) {
    }
}
