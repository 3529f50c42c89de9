/*
 * Checks the two animated text views, the pausable handler and the session flag by stepping the
 * main looper by hand. The shared listener records only the text passed to onTypingEnd, so ends
 * shows when each typing run finished and with what text.
 */
package com.quavavia.btslovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;

import com.quavavia.btslovechat.core.session.SessionManager;
import com.quavavia.btslovechat.ui.Interface.TypeWriterListener;
import com.quavavia.btslovechat.ui.activity.view.RecordViews.TypingView;
import com.quavavia.btslovechat.ui.view.RecordViews.MyHandler;
import com.quavavia.btslovechat.ui.view.RecordViews.TypeWriterView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ViewsTest extends AppTest {
    private final List<String> ends = new ArrayList<>();
    private final TypeWriterListener listener = new TypeWriterListener() {
        @Override
        public void onTypingStart(String id) {
        }

        @Override
        public void onCharacterTyped(String id, int position, int size) {
        }

        @Override
        public void onTypingEnd(CharSequence text, int position) {
            ends.add(text.toString());
        }

        @Override
        public void onTypingRemoved(String id) {
        }
    };

    /** Runs the main looper one tick at a time and collects what the view shows after each. */
    private static List<String> ticks(android.widget.TextView view, long delay, int count) {
        List<String> shown = new ArrayList<>();
        for (int tick = 0; tick < count; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
            shown.add(view.getText().toString());
        }
        return shown;
    }

    @Test
    public void typingViewShowsACharacterEachTickThenTellsTheListenerAndClears() {
        TypingView view = new TypingView(app);
        view.mText = "abc";
        view.mTypeWriterListener = listener;
        // Posting the adder and idling runs only its first pass, which shows nothing yet; each
        // later tick of mDelay adds one character.
        view.mHandler.post(view.characterAdder);
        idle();
        assertEquals("", view.getText().toString());
        assertEquals(List.of("a", "ab", "abc"), ticks(view, view.mDelay, 3));
        // The listener is not called on the last character. It fires within the next second with
        // the full text, and the view is then cleared.
        assertTrue(ends.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("abc"), ends);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void typeWriterViewTypesWithACursorStopsItsSoundAndTellsTheListener() {
        TypeWriterView view = new TypeWriterView(app);
        view.char_text = "hi";
        view.str_printing = "hi";
        // A fresh MediaPlayer gives the view a sound object to stop when typing ends.
        view.mediaPlayer = new MediaPlayer();
        view.typeWriterListener = listener;
        view.handler.post(view.runnable1);
        idle();
        // This view shows the cursor bar at once and types each character in front of it, so "hi"
        // goes |, h|, hi|. The end callback gets the text without the bar.
        assertEquals("|", view.getText().toString());
        assertEquals(List.of("h|", "hi|"), ticks(view, view.mDelay, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("hi"), ends);
        assertFalse(view.isAnimating);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void myHandlerHoldsMessagesWhilePausedAndDeliversThemInTheirFirstOrder() {
        List<Integer> delivered = new ArrayList<>();
        MyHandler handler = new MyHandler() {
            @Override
            public void handleMessage(Message message) {
                // Records only messages handled while not paused; the super call runs for every
                // message.
                if (!isPaused) delivered.add(message.what);
                super.handleMessage(message);
            }
        };
        handler.pause();
        for (int what = 1; what <= 3; what++) handler.sendEmptyMessage(what);
        idle();
        assertTrue(delivered.isEmpty());
        // Three messages sent while paused are all held in msg and none is delivered; resume hands
        // them back in the order they were sent.
        assertEquals(3, handler.msg.size());
        handler.resume();
        idle();
        assertEquals(List.of(1, 2, 3), delivered);
    }

    @Test
    public void theSessionFlagIsStoredAndReadBack() {
        SessionManager session = SessionManager.getInstance();
        session.initSessionManager(app);
        // The flag starts false in fresh preferences. After it is set, re-initialising the
        // singleton reads true back, and the value is stored under KEY_INIT_UNITY_ADS in the
        // private preferences file named after the package.
        assertFalse(session.isInitilizeUnityAds());
        session.setInitilizeUnityAds(true);
        SessionManager.getInstance().initSessionManager(app);
        assertTrue(SessionManager.getInstance().isInitilizeUnityAds());
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean(SessionManager.KEY_INIT_UNITY_ADS, false));
    }
}
