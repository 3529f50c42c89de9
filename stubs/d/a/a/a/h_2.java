/*
 * Stand-in for the tooltip library (not served by any registry; see README). It shows the text in
 * the given layout and text view as a popup beside the anchor, above it for Gravity.TOP and below
 * it otherwise, in the given text and background colours, and a touch dismisses it. Options that it
 * takes and does not draw: G, N, O and Q (touch and overlay flags), H (animation duration), I (arrow
 * size) and K (corner radius).
 */
package d.a.a.a;

import android.content.res.Resources;

public class h_2 {
    /** dp to pixels on this screen. */
    public static float f(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
