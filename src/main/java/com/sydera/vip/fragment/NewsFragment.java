/*
 * Shows a scrolling news list fetched page by page from the news endpoint, with one feed ad mixed
 * into each page. Each pull-to-refresh or load-more first asks for feed ads, then requests news
 * whatever the ad outcome, passing any loaded ads along. jsonData parses the reply, inserts the
 * first ad, and then either replaces or appends the adapter's items before closing the loading
 * indicators. The news type comes from the KEY argument set in newInstance and read in onCreate.
 * initView must run before any load, because it creates the ad loader, the list and the adapter.
 */
package com.sydera.vip.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.sydera.vip.R;
import com.sydera.vip.activity.NewsDetailActivity;
import com.sydera.vip.adapter.JSNewsAdapter;
import com.sydera.vip.advert.TTAdManagerHolder;
import com.sydera.vip.base.BaseFragment;
import com.sydera.vip.base.Constans;
import com.sydera.vip.http.NetPath;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.http.HttpCallBack;
import com.sydera.vip.util.http.HttpUtil;
import com.sydera.vip.view.libxrecycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {


    /**
     * Bundle keys under which newInstance stores its arguments.
     */
    private static final String REFRESH_SUPPORT = "refresh_support";

    private static final String KEY = "key";

    /**
     * News type sent as the type parameter of both requests; onCreate replaces it when arguments
     * are present.
     */
    private String refushTag = "toutiao";

    private XRecyclerView mRecyclerView;

    private JSNewsAdapter jsNewsAdapter;

    /**
     * Time in ms of the last automatic refresh; it starts at 0, so the first autoRefush call
     * always refreshes.
     */
    private long lastTime;

    private NewsToActInterface toActInterface;


    /**
     * Packs the arguments into a Bundle so they are kept when the system recreates the fragment;
     * index is stored under the literal key "index".
     */
    public static NewsFragment newInstance(String key,
                                           boolean refreshSupport,
                                           int index) {

        Bundle args = new Bundle();
        args.putString(KEY, key);
        args.putBoolean(REFRESH_SUPPORT, refreshSupport);
        args.putInt("index", index);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1000*60*5 = 300000 ms, so calls less than five minutes apart do nothing; lastTime is updated
     * even when the list is not yet created.
     */
    public void autoRefush(){
        if(System.currentTimeMillis()-lastTime>1000*60*5){
            lastTime = System.currentTimeMillis();
            if(mRecyclerView!=null){
                mRecyclerView.refresh();
            }
        }
    }

    /**
     * Only selection matters: a selected page jumps to the top without animation, and a deselected
     * one stays where it is.
     */
    public void tooglePager(boolean select){
        if(select){
            scrollToFirst(false);
        }
    }

    public void scrollToFirst(boolean animation){
        // The list exists only after initView, so earlier calls are ignored.
        if(mRecyclerView==null){
            return;
        }
        if(animation){
            mRecyclerView.smoothScrollToPosition(0);
        }else {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected int getXmlLayout() {
        return R.layout.fragment_news;
    }



    @Override
    protected void initView(View rootView) {
        // The ad loader is created here because loadListAd uses it on every refresh and load-more.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity().getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getActivity());
        mRecyclerView = ViewUtil.find(rootView,R.id.news_recycle_view);
        // Horizontal scrolling is switched off, so the list scrolls only vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        jsNewsAdapter = new JSNewsAdapter(getActivity());
        mRecyclerView.setAdapter(jsNewsAdapter);

        jsNewsAdapter.setClickInterface(new JSNewsAdapter.ItemClickInterface() {
            @Override
            public void onItemClick(String url) {
                // Opens the detail screen with the clicked url as the "url" extra.
                ActivityUtil.startActivity(getActivity(), NewsDetailActivity.class,"url",url);
            }
        });
        // Both gestures go through the ad request first; the flag tells the later news request
        // whether to replace the list or append to it.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadListAd(true);
            }

            @Override
            public void onLoadMore() {
                loadListAd(false);
            }
        });
    }

    public void setRefreshEnable(boolean enable) {
        if(mRecyclerView==null){
            return;
        }
        // Pull-to-refresh and load-more are switched on or off together.
        mRecyclerView.setPullRefreshEnabled(enable);
        mRecyclerView.setLoadingMoreEnabled(enable);
    }

    public interface NewsToActInterface {
        void toUrl(String url);
    }

    public void setToActInterface(NewsToActInterface toActInterface) {
        this.toActInterface = toActInterface;
    }

    /**
     * Requests up to three feed ads, then always fetches news, so a failed ad load never blocks
     * the list.
     */
    private void loadListAd(boolean isRefush) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("923370315")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // On an ad error the news request still runs, with an empty ad list.
                if (isRefush) {
                    JSNewsList(new ArrayList<TTFeedAd>());
                } else {
                    JSNewsListLoad(new ArrayList<TTFeedAd>());
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ad) {
                if (ad == null || ad.isEmpty()) {
                    // No ads available: still load the news list
                    if (isRefush) {
                        JSNewsList(new ArrayList<TTFeedAd>());
                    } else {
                        JSNewsListLoad(new ArrayList<TTFeedAd>());
                    }
                    return;
                }
                // Each ad is given the host activity before it is passed on.
                List<TTFeedAd> list = new ArrayList<>();
                for (TTFeedAd feedAd : ad) {
                    feedAd.setActivityForDownloadApp(getActivity());
                    list.add(feedAd);
                }
                if(isRefush){
                    JSNewsList(list);
                }else {
                    JSNewsListLoad(list);
                }

            }
        });
    }


    /**
     * Both indicators are ended whichever one started, so neither spinner is left running; every
     * outcome of a load reaches here.
     */
    private void complete() {
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    /**
     * Builds NewsItems only when stat is "1"; a missing data array or unparsable JSON ends in the
     * catch, which shows the same failure toast.
     */
    private void jsonData(boolean refush, String data,List<TTFeedAd> mNativeAds) {
        List<NewsItem> itemList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(data);
            if (object.optString("stat").equals("1")) {
                JSONArray array = object.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    NewsItem item = new NewsItem();
                    item.setData(array.optJSONObject(i));
                    itemList.add(item);
                }
                // The first feed ad goes in as the third item (or last, if fewer items)
                if(OtherUtil.isNotEmpty(mNativeAds)&&mNativeAds.size()>0){
                    // Only the first ad is used, even when three are returned.
                    NewsItem adInfo = new NewsItem();
                    adInfo.setAdvert(true);
                    adInfo.setFeedAd(mNativeAds.get(0));
                    // No pictures of its own: an ad of an unknown image mode counts as a news row
                    adInfo.setMiniimg(new ArrayList<NewsItem.MiniImg>());
                    // With 10 items the ad becomes item three; with 0 items it becomes the only
                    // row.
                    itemList.add(Math.min(2, itemList.size()),adInfo);
                }
                // A refresh replaces the adapter's items, while load-more adds this page to them.
                if (refush) {
                    jsNewsAdapter.setNewsItems(itemList);
                } else {
                    jsNewsAdapter.insertJsNewsModes(itemList);
                }
                complete();
            } else {
                ToastUtils.showNormalToast(getActivity(), "获取数据失败");
                complete();
            }
        } catch (Exception e) {
            // Every path, including an exception, ends the loading indicators.
            ToastUtils.showNormalToast(getActivity(), "获取数据失败");
            complete();
            e.printStackTrace();
        }
    }

    /**
     * A refresh request sends only type and qid, with no start key, so it fetches the newest page.
     */
    private void JSNewsList(List<TTFeedAd> mNativeAds) {
        HttpUtil.Get(NetPath.NEWS_LIST, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                jsonData(true, result,mNativeAds);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                complete();
            }
        }, new String[]{"type", refushTag, "qid", Constans.qid});
    }

    private void JSNewsListLoad(List<TTFeedAd> mNativeAds) {
        // The adapter's last key is read before the request and sent as startkey, so the next 10
        // items follow the loaded ones.
        String lastKey = jsNewsAdapter.getLastNewsModel();
        HttpUtil.Get(NetPath.NEWS_LIST, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                jsonData(false, result,mNativeAds);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                complete();
            }
        }, new String[]{"type", refushTag, "qid", Constans.qid, "startkey", lastKey, "num", "10"});
    }

    /**
     * Assigned in initView; loadListAd depends on it being set first.
     */
    private TTAdNative mTTAdNative;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, the KEY argument becomes the type that both requests send.
        if(OtherUtil.isNotEmpty(getArguments())){
            refushTag = getArguments().getString(KEY);
        }
    }
}
