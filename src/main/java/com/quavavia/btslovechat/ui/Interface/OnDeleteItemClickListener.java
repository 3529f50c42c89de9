/*
 * Callback interface whose one method, deleteClick, receives a single int.
 */
package com.quavavia.btslovechat.ui.Interface;

public interface OnDeleteItemClickListener {
    void deleteClick(int customer);
}
