/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
