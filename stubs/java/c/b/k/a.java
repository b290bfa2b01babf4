// Stand-in for the support library's action bar, over the platform ActionBar.
package c.b.k;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows or hides the bar's own title. */
    public void e(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
