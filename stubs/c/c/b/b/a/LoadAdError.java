/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Hands "no fill" to the failure callback later on the main thread, as the service would. */
    public static void deliverNoFill(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
    }

    public interface Callback {
        void onFailed(LoadAdError error);
    }
}
