/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a;

/** Video options; a_2 is its builder. */
public class v {
    private final boolean startMuted;

    private v(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        private boolean startMuted;

        public a_2 b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public v a() {
            return new v(startMuted);
        }
    }
}
