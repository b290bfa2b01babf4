// Stand-in for the support library's context helpers: a colour and a drawable by resource id.
package c.h.i;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a {
    public static int a(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
