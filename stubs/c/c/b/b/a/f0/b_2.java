/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a.f0;

import android.graphics.drawable.Drawable;

import c.c.b.b.a.MediaContent;

/** Native ad: a destroy, b advertiser, c body, d call to action, e headline, f icon, g media, h price, i stars, j store. */
public abstract class b_2 {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Image f();

    public abstract MediaContent g();

    public abstract String h();

    public abstract Double i();

    public abstract String j();

    public abstract static class Image {
        public abstract Drawable a();
    }

    /** Listener of loaded native ads. */
    public interface c_2 {
        void onNativeAdLoaded(b_2 nativeAd);
    }
}
