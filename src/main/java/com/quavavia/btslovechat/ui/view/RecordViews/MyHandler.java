/*
 * Handler that can be paused, holding messages while paused and replaying them on resume.
 */
package com.quavavia.btslovechat.ui.view.RecordViews;

import android.os.Handler;
import android.os.Message;

import java.util.Stack;

public class MyHandler extends Handler {
    public boolean isPaused = false;
    public Stack<Message> msg = new Stack<Message>();

    public void handleMessage(Message message) {
        // A copy is kept because the dispatched message is recycled once handleMessage returns.
        if (isPaused) msg.push(Message.obtain(message));
        else super.handleMessage(message);
    }

    public synchronized void pause() {
        isPaused = true;
    }

    public synchronized void resume() {
        isPaused = false;
        // Pushing each popped message to the front puts the earliest held one first again.
        while (!msg.empty())
            sendMessageAtFrontOfQueue(msg.pop());
    }
}
