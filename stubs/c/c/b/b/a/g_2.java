/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a;

import android.content.Context;

/** Ad size. */
public class g_2 {
    private final int widthDp;

    private g_2(int widthDp) {
        this.widthDp = widthDp;
    }

    /** An adaptive banner size of the given width in dp. */
    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp);
    }
}
