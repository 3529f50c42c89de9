/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a.f0;

import c.c.b.b.a.v;

/** Native ad options; a_2 is its builder. */
public class c_2 {
    private final v videoOptions;

    private c_2(v videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private v videoOptions;

        public a_2 g(v videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public c_2 a() {
            return new c_2(videoOptions);
        }
    }
}
