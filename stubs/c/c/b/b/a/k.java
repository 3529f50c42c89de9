/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner view base. */
public abstract class k extends FrameLayout {
    private String adUnitId;
    private g_2 adSize;
    private c_2 adListener;

    public k(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad: the request ends in "no fill" for the listener set by then. */
    public void b(AdRequest request) {
        LoadAdError.deliverNoFill(error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }
}
