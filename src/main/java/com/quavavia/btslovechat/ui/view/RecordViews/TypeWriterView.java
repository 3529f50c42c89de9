/*
 * Text view that types out char_text one character every mDelay milliseconds with a trailing bar,
 * telling a listener about each character and, a second after the last one, clearing the text and
 * reporting the end.
 */
package com.quavavia.btslovechat.ui.view.RecordViews;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.quavavia.btslovechat.ui.Interface.TypeWriterListener;

public class TypeWriterView extends AppCompatTextView {

    private Context mContext;
    public CharSequence char_text;
    public MediaPlayer mediaPlayer;
    public TypeWriterListener typeWriterListener;
    public String str_printing;
    public int index;
    public int i = 0, mtype;
    public boolean isAnimating = false;
    public Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            // With index 0 and "hi" the ticks show "|", "h|", "hi|"; the listener gets index after
            // the increment.
            setText(char_text.subSequence(0, index++) + "|");
            if (typeWriterListener != null) {
                typeWriterListener.onCharacterTyped(str_printing, index, mtype);
            }

            // mtype 2 shows the view on every tick, 1 hides it, and other values leave it alone.
            if (mtype == 2) {
                setVisibility(VISIBLE);
            } else if (mtype == 1) {
                setVisibility(INVISIBLE);
            }
            if (index <= char_text.length()) {
                handler.postDelayed(runnable1, mDelay);
            } else {
                // isWithMusic defaults to true, so mediaPlayer must be set before typing ends.
                if (isWithMusic) {
                    mediaPlayer.stop();
                }
                if (typeWriterListener != null) {
                    // Clearing happens only when a listener is set; without one, the full text and
                    // bar stay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("TypeWriterView", "run: ");
                            isAnimating = false;
                            typeWriterListener.onTypingEnd(str_printing, mtype);
                            setText("");
                        }
                    }, 1000);
                }
            }
        }
    };

    public Runnable runnable;


    public long mDelay = 100L;
    public Handler handler = new Handler();
    public boolean isWithMusic = true;


    public TypeWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeWriterView(Context context) {
        super(context);
        // Only this constructor stores the context.
        this.mContext = context;
    }


}
