/*
 * Shows a vertical list of video rows and, while the list scrolls, picks one row as the focused
 * one. initView builds the list, the adapter and two listeners; initData asks the presenter for
 * data, and the rows arrive through getDYSuccess, which refills the shared datas list. The scroll
 * listener sends "show" and "gone" payloads to the adapter for the chosen row and the row it
 * replaces, and sends "play" to the chosen row once scrolling stops. A row's player is released
 * when its view is recycled if it is the manager's current player, and any current player is
 * released in onStop.
 */
package com.sydera.vip.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.GirlsVideoAdapter;
import com.sydera.vip.model.bean.DYModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.presenter.NewsPresenter;
import com.sydera.vip.rx.base.contract.NewsContract;
import com.sydera.vip.util.BylUtil;
import com.sydera.vip.view.base.MvpBaseFragment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class GirlsVideoFragment extends MvpBaseFragment<NewsPresenter> implements NewsContract.View {

    /**
     * The adapter is built on this same list, so the list is refilled in place and never
     * reassigned.
     */
    private List<DYModel> datas;
    private GirlsVideoAdapter adapter;

    @BindView(R.id.girls_rv)
    RecyclerView mNewsList;

    /**
     * No-op here; this list is filled only through getDYSuccess.
     */
    @Override
    public void success(HttpBean<List<NewsItem>> data) {
    }

    @Override
    public void getDYSuccess(List<DYModel> models) {
        // Clear and addAll rather than reassign, because the adapter keeps a reference to this
        // list; notifyDataSetChanged then rebinds every row.
        datas.clear();
        datas.addAll(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_girls;
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();
        mNewsList.setHasFixedSize(false);
        // Final so the anonymous scroll listener can ask it for the first and last visible
        // positions.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        mNewsList.setLayoutManager(layoutManager);
        adapter = new GirlsVideoAdapter(getContext(), datas);
        mNewsList.setAdapter(adapter);
        // Releases a player only when the recycled holder's player is the manager's current one,
        // so playback in other rows is left alone; the cast expects every holder to be a
        // GirlsVideoAdapter.ViewHolder.
        mNewsList.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                NiceVideoPlayer niceVideoPlayer = ((GirlsVideoAdapter.ViewHolder)holder).player;
                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });

        mNewsList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // These fields live as long as the listener, so they carry over between callbacks:
            // item is the row chosen by the latest onScrolled, and shownItem is the row last sent
            // "show", starting at -1 for none.
            int firstBottom;
            int remainingHeight;
            int item;
            int state;
            int shownItem = -1;

            /**
             * RecyclerView 当前滚动状态
             * @param recyclerView
             * @param newState
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // On idle, item still holds the row chosen by the most recent onScrolled, so
                    // that row is the one asked to play.
                    adapter.notifyItemChanged(item, "play");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int item_f = layoutManager.findFirstVisibleItemPosition();
                int item_l = layoutManager.findLastVisibleItemPosition();
                // With three or more rows visible the middle one is chosen by integer division,
                // e.g. first 4 and last 7 give (7+4)/2 = 5.
                if (item_l-item_f>1){
                    item=(item_l+ item_f)/2;
                    // Payload updates are sent only when the chosen item changes, so scrolling
                    // within one item does not rebind rows every frame. The item chosen before
                    // gets "gone", whichever way the list moved.
                    if (shownItem!=item) {
                        adapter.notifyItemChanged(shownItem,"gone");
                        shownItem=item;
                        adapter.notifyItemChanged(item,"show");
                    }
                }else {
                    // With one or two rows visible, the row showing more of itself wins:
                    // firstBottom is how far the top row reaches into the list, and
                    // remainingHeight is the space left below the last row's top after a 20dp
                    // margin. E.g. list height 1000px, top row bottom 600, last row top 600,
                    // margin 60px gives 340, so the top row is chosen.
                    firstBottom=layoutManager.findViewByPosition(item_f).getBottom();
                    remainingHeight= recyclerView.getHeight()- (layoutManager.findViewByPosition(item_l).getTop()+ BylUtil.dip2px(context,20.0F));
                    //顶部条目显示得更多
                    if (firstBottom>remainingHeight){
                        item=item_f;
                        if (shownItem!=item) {
                            shownItem=item;
                            adapter.notifyItemChanged(item,"show");
                            adapter.notifyItemChanged(item_l,"gone");
                        }
                    }else {//底部条目显示得更多
                        // Ties go to the last row, because the first row is chosen only when
                        // firstBottom is strictly larger.
                        item=item_l;
                        if (shownItem != item) {
                            shownItem = item;
                            adapter.notifyItemChanged(item_f,"gone");
                            adapter.notifyItemChanged(item,"show");
                        }

                    }

                }


            }

        });

    }

    @Override
    protected void initData() {
        // Passes an empty first argument and a fixed second string to the presenter; the rows come
        // back through getDYSuccess.
        mPresenter.getDYIndex("","osk*4721@wpkt1hf");
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void post(Runnable runnable) {

    }


    @Override
    public void onStop() {
        super.onStop();
        // Any player still held by the manager is released when the fragment stops, so it does not
        // keep playing off screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


}
