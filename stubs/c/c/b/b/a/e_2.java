/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a;

import android.content.Context;

import c.c.b.b.a.f0.b_2;

/** Native ad loader; a_2 is its builder. */
public class e_2 {
    private final c_2 listener;

    private e_2(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: the request ends in "no fill". */
    public void a(AdRequest request) {
        LoadAdError.deliverNoFill(error -> {
            if (listener != null) listener.onAdFailedToLoad(error);
        });
    }

    public static class a_2 {
        private c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        /** The listener of loaded native ads. */
        public a_2 c(b_2.c_2 nativeAdLoadedListener) {
            return this;
        }

        /** Native ad options. */
        public a_2 g(c.c.b.b.a.f0.c_2 options) {
            return this;
        }

        /** The ad listener. */
        public a_2 e(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(listener);
        }
    }
}
