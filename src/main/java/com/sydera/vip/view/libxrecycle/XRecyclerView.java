/*
 * Wraps any adapter so that row 0 is a pull-down header and the last row is a loading footer, and
 * forwards the inner adapter's change notifications shifted by one. onTouchEvent turns vertical
 * finger movement into header height through RefreshHeader.onMove. On release, releaseAction
 * decides whether a refresh starts and the listener's onRefresh runs. onScrollStateChanged calls
 * onLoadMore when the list stops with its last row laid out. The caller must end each load with
 * refreshComplete or loadMoreComplete. isLoadingData and the header's state keep a second refresh
 * or load from starting while one is running.
 */
package com.sydera.vip.view.libxrecycle;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.vip.util.BylUtil;

import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is wrapped
 * with a refresh header as the first row and a loading footer as the last row; its own rows keep
 * their positions (the wrapper shifts them by one).
 * Dragging down while the header row is showing pulls the header open; letting go past its full
 * height starts a refresh. Coming to rest with the last row showing starts a load-more.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Both view types must differ from every type the wrapped adapter returns, or its rows would
     * be given the header or footer view.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * The header opens by a third of the finger's travel.
     */
    private static final float DRAG_RATE = 3;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore is called and cleared only by loadMoreComplete, so a stop at the bottom
     * while loading does not fire again.
     */
    private boolean isLoadingData = false;
    /**
     * -1 marks that no previous touch position is known.
     */
    private float mLastY = -1;

    private LoadingListener mLoadingListener;
    private final RefreshHeader mRefreshHeader;
    private final TextView mFootView;
    private WrapAdapter mWrapAdapter;
    /**
     * A single observer instance, so setAdapter can unregister it from the adapter it replaces.
     */
    private final AdapterDataObserver mDataObserver = new DataObserver();

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setText("正在加载...");
        int footHeight = BylUtil.dip2px(context, 40);
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footHeight));
        // INVISIBLE, not GONE, so the footer row keeps its 40 dp height and the last inner row is
        // never flush with the bottom edge.
        mFootView.setVisibility(INVISIBLE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Turning loading on again does not show the footer; it appears only when a load starts.
        if (!enabled) {
            mFootView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Starts a refresh from code, as if the header had been pulled and let go.
     */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            // Animates the header open to its full height, the height it keeps while refreshing.
            mRefreshHeader.smoothScrollTo(mRefreshHeader.mMeasuredHeight);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        // Has no effect unless the header is in the refreshing state.
        mRefreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setVisibility(INVISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Without this, changes in the old adapter would still reach the new wrapper through
            // the shared observer and be shifted into the wrong rows.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // The adapter must be non-null, because the observer is registered on it directly.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A load starts only at rest, with a listener, none already running, loading enabled, at
        // least one inner row, and no refresh in progress.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || mWrapAdapter == null || mWrapAdapter.adapter.getItemCount() == 0
                || mRefreshHeader.getState() == BaseRefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and so passes; other layout managers never
        // load more.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The count includes the header and footer. For 10 inner rows the wrapper has 12 and the
        // footer is row 11, so the load starts once row 11 is laid out.
        if (lastVisible >= layoutManager.getItemCount() - 1) {
            isLoadingData = true;
            mFootView.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when a move arrives with no known start, so that first move gives a
        // delta of 0 instead of a jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates do not shift as the header grows and pushes the list, so
                // each delta is the finger's real movement.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    // For example, a 30 px drag downward opens the header by 10 px.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is being pulled the list itself stays put
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Every other action, including up, cancel and a second finger going down or up,
                // ends the drag and resets the start position.
                mLastY = -1;
                // releaseAction is only reached at the top with pulling enabled. It animates the
                // header either way, and onRefresh runs only when it reports that a refresh began.
                if (pullRefreshEnabled && isOnTop() && mRefreshHeader.releaseAction()
                        && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The header row is on screen, i.e. the list is scrolled to its top.
     */
    private boolean isOnTop() {
        // RecyclerView takes the header off itself when row 0 scrolls out of view, so having a
        // parent means row 0 is laid out, even while it is 0 px tall.
        return mRefreshHeader.getParent() != null;
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * Passes the wrapped adapter's changes on, shifted past the header row.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The +1 skips the header. An inner change at 0 to 2 becomes a wrapper change at 1 to
            // 3.
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Each moved item is sent on its own. Moving 2 items from 3 to 7 notifies 4 to 8 and 5
            // to 9.
            for (int i = 0; i < itemCount; i++) {
                mWrapAdapter.notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
            }
        }
    }

    /**
     * Row 0 is the refresh header, the last row the loading footer, the rows between are the
     * wrapped adapter's.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isHeader(int position) {
            return position == 0;
        }

        private boolean isFooter(int position) {
            // Depends on the current inner count, so the footer always follows the last inner row.
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // An empty inner adapter still gives 2 rows, the header and the footer.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // position - 1 turns a wrapper row back into the inner adapter's position.
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                return NO_ID;
            }
            return adapter.getItemId(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The same header and footer views are handed out each time instead of new ones
                // being built.
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer content is driven by RefreshHeader's state and the footer's
            // visibility, not by binding.
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - 1, payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            // Header and footer holders do not belong to the inner adapter, so it is only told
            // about its own holders.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
            // Header and footer are single views, never recycled into other rows
            setIsRecyclable(false);
        }
    }

    /**
     * Pull-down header: a status line whose visible height follows the drag.
     */
    private static class RefreshHeader extends LinearLayout implements BaseRefreshHeader {

        /**
         * Height at which letting go starts a refresh, and which the header keeps while
         * refreshing.
         */
        final int mMeasuredHeight;
        private final TextView mStatusText;
        private int mState = STATE_NORMAL;
        /**
         * Bound to the main looper, so the delayed close in refreshComplete runs on the UI thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            // The status line is this tall and the header starts at 0, so it is hidden at rest.
            // Bottom gravity shows the line's lower part first as it grows.
            mMeasuredHeight = BylUtil.dip2px(context, 50);
            mStatusText = new TextView(context);
            mStatusText.setGravity(Gravity.CENTER);
            addView(mStatusText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMeasuredHeight));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            // Sets the initial text.
            setState(STATE_NORMAL);
        }

        int getState() {
            return mState;
        }

        void setState(int state) {
            mState = state;
            // STATE_NORMAL and any unknown state fall to the default text.
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    mStatusText.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    mStatusText.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    mStatusText.setText("刷新完成");
                    break;
                default:
                    mStatusText.setText("下拉刷新");
                    break;
            }
        }

        int getVisibleHeight() {
            // The visible height is the layout height set in the constructor, so it never reads
            // from measuring.
            return getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped at 0. Pushing up 20 px when the header is 10 px open leaves it at 0, not
            // -10.
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        @Override
        public void onMove(float delta) {
            // While closed, only downward movement opens it. Upward movement is ignored and the
            // list scrolls normally.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // Only the two pre-refresh states are relabelled, so a header dragged while
                // refreshing or done keeps its text. With a full height of 150 px, 160 px shows
                // release and 140 px shows normal.
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * Returns true when letting go starts a refresh; the header then settles at its full height,
         * otherwise it closes.
         */
        @Override
        public boolean releaseAction() {
            boolean isOnRefresh = false;
            // Strictly greater: letting go at exactly full height closes the header without
            // refreshing.
            if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }
            // A header that was already refreshing when released settles back at full height. A
            // normal or done header closes.
            smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
            return isOnRefresh;
        }

        /**
         * Shows "done" for a moment, then closes the header.
         */
        @Override
        public void refreshComplete() {
            // Ignores calls when no refresh is running, so a second call has no effect.
            if (mState != STATE_REFRESHING) {
                return;
            }
            setState(STATE_DONE);
            // The done text stays for 200 ms, then the header closes over the 300 ms animation and
            // is reset to normal.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0);
                    setState(STATE_NORMAL);
                }
            }, 200);
        }

        void smoothScrollTo(int destHeight) {
            // Animates from the current height, so a close can start mid-drag. Each frame sets the
            // layout height, which triggers a relayout.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((int) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }
}
