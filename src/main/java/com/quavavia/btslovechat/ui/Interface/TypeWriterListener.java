/*
 * Callback interface with four hooks: typing start, each typed character, typing end and removal.
 */
package com.quavavia.btslovechat.ui.Interface;

public interface TypeWriterListener {
    void onTypingStart(String id);
    void onCharacterTyped(String id, int position, int size);
    void onTypingEnd(CharSequence charSequence, int position);
    void onTypingRemoved(String id);
}
