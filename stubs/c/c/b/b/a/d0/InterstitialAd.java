/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a.d0;

import android.app.Activity;
import android.content.Context;

import c.c.b.b.a.AdRequest;
import c.c.b.b.a.FullScreenContentCallback;
import c.c.b.b.a.LoadAdError;

public abstract class InterstitialAd {
    /** The request ends in "no fill", so the callback never receives an ad. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        LoadAdError.deliverNoFill(callback::onAdFailedToLoad);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
