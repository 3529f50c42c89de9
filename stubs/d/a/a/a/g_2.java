/*
 * Stand-in for the tooltip library (not served by any registry; see README). It shows the text in
 * the given layout and text view as a popup beside the anchor, above it for Gravity.TOP and below
 * it otherwise, in the given text and background colours, and a touch dismisses it. Options that it
 * takes and does not draw: G, N, O and Q (touch and overlay flags), H (animation duration), I (arrow
 * size) and K (corner radius).
 */
package d.a.a.a;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class g_2 {
    private final j builder;

    private g_2(j builder) {
        this.builder = builder;
    }

    /** Shows the tooltip once the anchor is laid out in its window. */
    public void P() {
        builder.anchor.post(() -> {
            View content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
            TextView text = content.findViewById(builder.textViewId);
            text.setText(builder.text);
            text.setTextColor(builder.textColor);
            content.setBackgroundColor(builder.backgroundColor);
            PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            content.setOnClickListener(view -> popup.dismiss());
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int x = (builder.anchor.getWidth() - content.getMeasuredWidth()) / 2;
            int y = builder.gravity == Gravity.TOP ? -builder.anchor.getHeight() - content.getMeasuredHeight() : 0;
            popup.showAsDropDown(builder.anchor, x, y);
        });
    }

    /** Builder. */
    public static class j {
        private final Context context;
        private View anchor;
        private String text;
        private int gravity = Gravity.BOTTOM;
        private int layoutId, textViewId, textColor, backgroundColor;

        public j(Context context) {
            this.context = context;
        }

        public j F(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public j R(String text) {
            this.text = text;
            return this;
        }

        public j P(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public j M(int layoutId, int textViewId) {
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public j S(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public j J(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public j G(boolean flag) {
            return this;
        }

        public j N(boolean flag) {
            return this;
        }

        public j O(boolean flag) {
            return this;
        }

        public j Q(boolean flag) {
            return this;
        }

        public j H(long duration) {
            return this;
        }

        public j I(float arrowSize) {
            return this;
        }

        public j K(float cornerRadius) {
            return this;
        }

        public g_2 L() {
            return new g_2(this);
        }
    }
}
