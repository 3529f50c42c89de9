/*
 * Callback interface passing a boolean visibility state to onVisibilityChanged.
 */
package com.quavavia.btslovechat.ui.Interface;

public interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
