package com.sydera.vip.widget.favorite;

import android.view.View;

/**
 * Implemented by views that a drag can start from.
 */
public interface DragSource {

    /**
     * 拖动资源拖放完毕时被调用，如果 success是 true，意味着drop结果成功。
     *
     * @param target  被用来拖放的目标视图 (null表示拖动是取消的).
     * @param success 如果拖动是成功的，值为 true；如果拖动被取消了，或者是拖到了无效区域,值为 false；
     */
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success);
}
