// Stand-in for the support library's activity: a(Toolbar) installs the toolbar as the action bar,
// i() returns the action bar, or null.
package c.b.k;

import android.app.ActionBar;
import android.app.Activity;
import android.widget.Toolbar;

public class c_2 extends Activity {
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a i() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }
}
