/*
 * Callbacks to move an item between positions and to dismiss one.
 */
package com.sydera.vip.view.libxrecycle;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
