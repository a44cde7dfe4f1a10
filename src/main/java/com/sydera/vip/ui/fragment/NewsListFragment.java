/*
 * Shows a news list for the "type" argument with pull-to-refresh and load-more. initData and
 * onRefresh call getData, and onLoadMore calls getNext with startKey, the row key of the last item
 * received. success either replaces or extends mNewsItems depending on isRefresh. Tapping an item
 * opens NewsDetailActivity with its url. An RxBus subscription, keyed by objKey, scrolls the list
 * to the top when it receives the value 0, and onDestroyView removes it.
 */
package com.sydera.vip.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import butterknife.BindView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.NewsItemAdapter;
import com.sydera.vip.model.bean.DYModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.model.http.api.ApiContracts;
import com.sydera.vip.presenter.NewsPresenter;
import com.sydera.vip.rx.RxBus;
import com.sydera.vip.rx.base.contract.NewsContract;
import com.sydera.vip.activity.NewsDetailActivity;
import com.sydera.vip.view.base.MvpBaseFragment;
import com.sydera.vip.view.libxrecycle.XRecyclerView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends MvpBaseFragment<NewsPresenter> implements NewsContract.View, XRecyclerView.LoadingListener {
    private NewsItemAdapter mNewsAdapter;
    /**
     * The adapter is built on this list, so pages are added to it in place.
     */
    private ArrayList<NewsItem> mNewsItems = new ArrayList<>();
    /**
     * Set by onRefresh and onLoadMore just before each request and read by success; it starts as
     * true, so the first load from initData replaces the list.
     */
    private Boolean isRefresh = true;
    private String type;

    /**
     * Null until a non-empty page arrives; an empty page leaves it unchanged, so the next
     * load-more asks from the same key.
     */
    private String startKey;

    @BindView(R.id.rvNewsList)
    XRecyclerView mNewsList;
    private String objKey;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // Without arguments, type stays null and is sent to the presenter as null.
        if (arguments != null) {
            type = arguments.getString("type");
        }

        mNewsList.setHasFixedSize(false);
        //线性布局管理器
        LinearLayoutManager mNewsLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        mNewsList.setLayoutManager(mNewsLayoutManager);
        mNewsList.setLoadingListener(this);
        mNewsAdapter = new NewsItemAdapter(mNewsItems, getContext());
        mNewsList.setAdapter(mNewsAdapter);
        mNewsAdapter.setOnItemClick(new NewsItemAdapter.OnItemClick() {
            @Override
            public void onItemClick(NewsItem newsItem) {
                Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                intent.putExtra("url", newsItem.getUrl());
                startActivity(intent);
            }
        });

        // This string keys the bus subscription so it can be told apart from other instances of
        // this fragment; the subscription is disposed with the view and made anew with the next.
        objKey = this.toString();
        RxBus.getDefault().addSubscription(objKey, RxBus.getDefault().toDefaultFlowable(Integer.class, new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer value) throws Exception {
                Log.i("vqs", "who == " + objKey + " is == " + value);
                try {

                    // Only the value 0 does anything; other values are just logged. The null check
                    // covers a bus event arriving after the list field has been cleared.
                    if (value == 0 && mNewsList != null) {
                        mNewsList.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    protected void initData() {
        mPresenter.getData(type, ApiContracts.qid);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void post(Runnable runnable) {

    }

    @Override
    public void success(HttpBean<List<NewsItem>> data) {
        try {
            if (isRefresh) {
                mNewsItems.clear();
            }

            List<NewsItem> items = data.getData();

            // Both completion calls are made, so whichever indicator, refresh or load-more, is
            // showing gets stopped.
            mNewsItems.addAll(items);
            if (!items.isEmpty()) {
                startKey = data.getData().get(items.size() - 1).getRowkey();
            }
            mNewsAdapter.notifyDataSetChanged();
            mNewsList.refreshComplete();
            mNewsList.loadMoreComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No-op in this list; only success is used.
     */
    @Override
    public void getDYSuccess(List<DYModel> models) {

    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and the bus subscription is removed, under the same key used
        // to add it, before the view goes away.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        RxBus.getDefault().unSubscribe(objKey);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        isRefresh=true;
        mPresenter.getData(type, ApiContracts.qid);
    }

    @Override
    public void onLoadMore() {
        isRefresh=false;
        mPresenter.getNext(type, startKey, ApiContracts.qid);
    }


    public void onResume() {
        super.onResume();
    }


    public void onPause() {
        super.onPause();
    }
}
