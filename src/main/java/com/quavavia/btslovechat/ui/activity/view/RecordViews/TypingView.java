/*
 * Types out mText in this text view one character at a time. characterAdder shows a longer prefix
 * on each run and reposts itself on mHandler every mDelay ms until the whole text is shown.
 * Callers set mText and mIndex, then post characterAdder to start.
 */
package com.quavavia.btslovechat.ui.activity.view.RecordViews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.quavavia.btslovechat.ui.Interface.TypeWriterListener;

public class TypingView extends AppCompatTextView {
    public CharSequence mText;
    public int mIndex;
    public long mDelay = 500; //Default 500ms delay
    public TypeWriterListener mTypeWriterListener;
    /**
     * A value of 2 shows the view on every tick, 1 hides it, and any other value leaves visibility
     * alone; the value is also passed to onTypingEnd.
     */
    public int mtype =0;

    public TypingView(Context context) {
        super(context);
    }

    public TypingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Handler mHandler = new Handler();

    // Shows one more character per tick; once the whole text is shown, notifies the listener after a second and clears the text
    public Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            setText(mText.subSequence(0, mIndex++));
            if (mtype==2){
                setVisibility(View.VISIBLE);
            }else if (mtype ==1){
                setVisibility(View.INVISIBLE);
            }
            // The prefix grows one character past the previous tick. With mIndex 0 and "abc", the
            // ticks show "", "a", "ab" and "abc", then stop with mIndex at 4.
            if(mIndex <= mText.length()) {
                mHandler.postDelayed(characterAdder, mDelay);
            }else {
                if (mTypeWriterListener!=null){
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("TypingView", "run: " );
                            mTypeWriterListener.onTypingEnd(mText,mtype);
                            setText("");
                        }
                    }, 1000);

                }
            }
        }
    };
}
