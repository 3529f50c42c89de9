/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package c.c.b.b.a;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
