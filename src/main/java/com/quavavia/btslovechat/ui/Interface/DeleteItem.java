/*
 * Callback interface whose one method, deleted, receives a single int.
 */
package com.quavavia.btslovechat.ui.Interface;

public interface DeleteItem {
    void deleted(int customer);
}
