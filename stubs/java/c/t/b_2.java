// Stand-in for multidex support's Application, which runs the install when its base context is attached.
package c.t;

import android.app.Application;
import android.content.Context;

public class b_2 extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.c(this);
    }
}
