/*
 * Lists either saved bookmarks (tab 0) or history records (any other tab) in a RecyclerView. The
 * data comes from DbOpterUtil, and the fragment supports a batch-selection mode. Selection state
 * lives on the model objects themselves: their choose and show flags are mutated in place, then
 * the list is handed back to the adapter. A long press enters selection mode. Item clicks toggle
 * choose, the bottom buttons delete, share or clear, and closeChoose leaves the mode. One banner
 * ad is also requested and its first result is given to the adapter.
 */
package com.sydera.vip.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sydera.vip.R;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.adapter.BookTagAdapter;
import com.sydera.vip.advert.TTAdManagerHolder;
import com.sydera.vip.base.BaseFragment;
import com.sydera.vip.dialog.ShareDialog;
import com.sydera.vip.model.BookTagModel;
import com.sydera.vip.model.HistoryRecordModel;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BookTagFragment extends BaseFragment {

    private RecyclerView mRecycle;
    private BookTagAdapter tagAdapter;
    /**
     * 0 selects bookmarks and any other value selects history. It stays 0 when no arguments were
     * set.
     */
    private int tab;
    private LinearLayout mOptrolAllLayout;
    private LinearLayout mBookTagLayout;
    private TextView mDeleteAllBtn;
    private TextView mDeleteBookTagBtn;
    private TextView mShareBtn;
    private ShareDialog shareDialog;
    private TTAdNative mTTAdNative;

    /**
     * Stores tab in the fragment arguments, which onCreate reads back. Android keeps arguments
     * across fragment re-creation.
     */
    public static BookTagFragment newInstance(int tab) {
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        BookTagFragment fragment = new BookTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates to closeChoose and discards whether selection mode was active.
     */
    public void isAllChoose(boolean isBatch, boolean isAllChoose) {
        closeChoose(isBatch, isAllChoose);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (OtherUtil.isNotEmpty(getArguments())) {
            tab = getArguments().getInt("tab");
        }
    }

    /**
     * Sets choose to isAllChoose and show to isBatch on every model of the current tab's list. It
     * returns true if any model had show set before the call. For example, after a long press
     * every bookmark has show true, so closeChoose(false, false) returns true and clears all
     * marks. It needs tagAdapter, which initView creates, so calling it earlier throws
     * NullPointerException.
     */
    public boolean closeChoose(boolean isBatch, boolean isAllChoose) {
        boolean isChoose = false;
        if (0 == tab) {
            List<BookTagModel> bookTagModels = tagAdapter.getBookTagModels();
            for (int i = 0; i < bookTagModels.size(); i++) {
                BookTagModel model = bookTagModels.get(i);
                if (model.isShow()) {
                    isChoose = true;
                }
                model.setChoose(isAllChoose);
                model.setShow(isBatch);
                bookTagModels.set(i, model);
            }
            // For bookmarks the bottom bar is hidden only when leaving batch mode. Passing isBatch
            // true keeps it visible, for example for select-all.
            if (!isBatch) {
                mOptrolAllLayout.setVisibility(View.GONE);
            }
            tagAdapter.setBookTagModels(bookTagModels);
        } else {
            List<HistoryRecordModel> recordModels = tagAdapter.getRecordModels();
            for (int i = 0; i < recordModels.size(); i++) {
                HistoryRecordModel model = recordModels.get(i);
                if (model.isShow()) {
                    isChoose = true;
                }
                model.setChoose(isAllChoose);
                model.setShow(isBatch);
                recordModels.set(i, model);
            }
            // For history, the bookmark delete/share row is always hidden and clear-all is always
            // shown, whatever isBatch is.
            mBookTagLayout.setVisibility(View.GONE);
            mDeleteAllBtn.setVisibility(View.VISIBLE);
            tagAdapter.setRecordModels(recordModels);
        }
        return isChoose;
    }


    /**
     * Requests one banner-type native ad, with deep links allowed and an accepted image size of
     * 600 by 260. An error is only logged. On success, only the first returned ad is passed to the
     * adapter, and a null first entry is skipped.
     */
    private void loadBannerAd(String codeID) {
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 260)
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setAdCount(1)
                .build();

        //调用feed广告异步请求接口
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("byl", "--------code: " + code+"  "+message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ad) {
                if (OtherUtil.isNotEmpty(ad.get(0))) {
                    //获取到广告信息后，取第一个广告信息进行展示
                    tagAdapter.setAd(ad.get(0));
                }
            }
        });
    }


    @Override
    protected void initView(View view) {
        // The ad client is created here because loadBannerAd, called at the end of initView, uses
        // it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getActivity());

        shareDialog = ShareDialog.newInstance();
        mOptrolAllLayout = ViewUtil.find(view, R.id.bottom_optrol_layout);
        mBookTagLayout = ViewUtil.find(view, R.id.delete_book_tag_view);
        mDeleteAllBtn = ViewUtil.find(view, R.id.to_clear_all);
        mDeleteBookTagBtn = ViewUtil.find(view, R.id.delete_item_view);
        mShareBtn = ViewUtil.find(view, R.id.share_item_view);
        // Deletes every bookmark whose choose flag is set, matched by URL. It then reloads the
        // whole list from the database instead of removing entries from the adapter's list.
        mDeleteBookTagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<BookTagModel> bookTagModels = tagAdapter.getBookTagModels();
                for (int i = 0; i < bookTagModels.size(); i++) {
                    BookTagModel model = bookTagModels.get(i);
                    if (model.isChoose()) {
                        DbOpterUtil.newInstance().deleteBookTag(model.getUrl());
                    }
                }
                tagAdapter.setBookTagModels(DbOpterUtil.newInstance().getBookTags());
            }
        });

        // Sharing needs exactly one chosen bookmark. Zero chosen, or two or more, shows the same
        // toast and returns before the dialog opens. For example, with three chosen, models.size()
        // is 3, which is greater than 1, so the toast appears.
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<BookTagModel> models = new ArrayList<>();
                List<BookTagModel> bookTagModels = tagAdapter.getBookTagModels();
                for (int i = 0; i < bookTagModels.size(); i++) {
                    BookTagModel model = bookTagModels.get(i);
                    if (model.isChoose()) {
                        models.add(model);
                    }
                }
                if (OtherUtil.isListNotEmpty(models)) {
                    if (models.size() > 1) {
                        ToastUtils.showNormalToast(getActivity(), "请选择一项进行分享");
                        return;
                    }
                } else {
                    ToastUtils.showNormalToast(getActivity(), "请选择一项进行分享");
                    return;
                }
                BookTagModel model = models.get(0);
                shareDialog.showDialog(getActivity(), model.getTitle(), model.getUrl());
            }
        });
        mDeleteAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every history row whose id is at least 0 through LitePal, then reloads
                // history with the same -1 argument used at start-up.
                DataSupport.deleteAll(HistoryRecordModel.class, "id >=? ", String.valueOf(0));
                tagAdapter.setRecordModels(DbOpterUtil.newInstance().getAllHistory(-1));
            }
        });
        // History starts with the bottom bar showing only clear-all. Bookmarks start with the bar
        // hidden until a long press reveals it.
        if (1 == tab) {
            mOptrolAllLayout.setVisibility(View.VISIBLE);
            mBookTagLayout.setVisibility(View.GONE);
            mDeleteAllBtn.setVisibility(View.VISIBLE);
        } else {
            mOptrolAllLayout.setVisibility(View.GONE);
        }
        mRecycle = ViewUtil.find(view, R.id.base_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycle.setLayoutManager(manager);
        // The adapter gets tab first, and then only the list that belongs to that tab is loaded
        // into it.
        tagAdapter = new BookTagAdapter(getActivity(), tab);
        mRecycle.setAdapter(tagAdapter);
        if (0 == tab) {
            tagAdapter.setBookTagModels(DbOpterUtil.newInstance().getBookTags());
        } else {
            tagAdapter.setRecordModels(DbOpterUtil.newInstance().getAllHistory(-1));
        }
        // Adapter callbacks. itemChoose uses the tab passed by the adapter, not the field.
        tagAdapter.setClickInterface(new BookTagAdapter.ClickInterface() {
            @Override
            public void itemChoose(int tab, int index) {
                // Flips choose on the single model at index. An index outside the list matches
                // nothing and leaves every model unchanged.
                if (0 == tab) {
                    List<BookTagModel> bookTagModels = tagAdapter.getBookTagModels();
                    for (int j = 0; j < bookTagModels.size(); j++) {
                        if (j == index) {
                            BookTagModel model = bookTagModels.get(j);
                            if (model.isChoose()) {
                                model.setChoose(false);
                            } else {
                                model.setChoose(true);
                            }
                            bookTagModels.set(j, model);
                        }
                    }
                    tagAdapter.setBookTagModels(bookTagModels);
                } else {
                    List<HistoryRecordModel> recordModels = tagAdapter.getRecordModels();
                    for (int j = 0; j < recordModels.size(); j++) {
                        if (j == index) {
                            HistoryRecordModel model = recordModels.get(j);
                            if (model.isChoose()) {
                                model.setChoose(false);
                            } else {
                                model.setChoose(true);
                            }
                            recordModels.set(j, model);
                        }
                    }
                    tagAdapter.setRecordModels(recordModels);
                }
            }

            @Override
            public void toNetUrl(String url) {
                // Opens WebContentAtivity with the URL under the extra key "url".
                ActivityUtil.startActivity(getActivity(), WebContentAtivity.class, "url", url);
            }

            @Override
            public void longClick(int position) {
                // Tells the host first, with 0. setLongClickInterface must have been called before
                // any long press, or this line throws NullPointerException.
                longClickInterface.longClick(0);
                // Always reloads bookmarks from the database, whatever the tab, so flags set
                // earlier on the adapter's models are replaced.
                List<BookTagModel> bookTagModels = DbOpterUtil.newInstance().getBookTags();
                for (int j = 0; j < bookTagModels.size(); j++) {
                    BookTagModel model = bookTagModels.get(j);
                    // The adapter position is one ahead of the list index. Position 3 marks the
                    // model at index 2 as chosen, and every model gets show set.
                    if (j == position - 1) {
                        model.setChoose(true);
                    }
                    model.setShow(true);
                    bookTagModels.set(j, model);
                }
                // Selection mode shows the bottom bar with the delete/share row and hides
                // clear-all, the reverse of the history layout.
                mOptrolAllLayout.setVisibility(View.VISIBLE);
                mBookTagLayout.setVisibility(View.VISIBLE);
                mDeleteAllBtn.setVisibility(View.GONE);
                tagAdapter.setBookTagModels(bookTagModels);
            }
        });

        // Requested last, after tagAdapter exists, because the load callback writes the ad into
        // the adapter.
        loadBannerAd("923370298");
    }

    @Override
    protected int getXmlLayout() {
        return R.layout.his_booktag_recycle;
    }

    /**
     * Set by the host. Only longClick reads it, and nothing checks it for null.
     */
    private LongClickInterface longClickInterface;

    public void setLongClickInterface(LongClickInterface longClickInterface) {
        this.longClickInterface = longClickInterface;
    }

    /**
     * Callback the host implements to learn that selection mode started. This fragment always
     * passes 0.
     */
    public interface LongClickInterface {
        void longClick(int index);
    }
}
