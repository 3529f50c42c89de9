/*
 * Callback interface whose one method, onItemClick, receives a single int.
 */
package com.quavavia.btslovechat.ui.Interface;

public interface OnRycyclerViewClickItem {
    void onItemClick(int customer);
}
