/*
 * Shows a header row followed by either bookmark rows or history rows, chosen by the tab fixed at
 * construction: tab 0 uses the BookTagModel list and any other value uses the HistoryRecordModel
 * list. Position 0 is always the header. It shows a title and, once setAd supplies a native ad
 * with an image, that image, and it registers its frame for ad clicks. Every later position p
 * binds element p - 1 of the active list, so getItemCount adds one to that list's size. Row taps
 * and long presses go to the ClickInterface, which must be set before any row is tapped.
 */
package com.sydera.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sydera.vip.R;
import com.sydera.vip.model.BookTagModel;
import com.sydera.vip.model.HistoryRecordModel;
import com.sydera.vip.util.GlideUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BookTagAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Fixed per adapter. It serves as the view type of every non-header row and decides which list
     * getItemCount counts.
     */
    private int tab = 0;
    private List<BookTagModel> bookTagModels;
    private List<HistoryRecordModel> recordModels;
    /**
     * Native ad for the header; while it is null the header shows only its title.
     */
    private TTNativeAd ad;

    /**
     * Rebinds every row, including the header, so a newly arrived ad is drawn and registered.
     */
    public void setAd(TTNativeAd ad) {
        this.ad = ad;
        notifyDataSetChanged();
    }

    public List<BookTagModel> getBookTagModels() {
        return bookTagModels;
    }

    public List<HistoryRecordModel> getRecordModels() {
        return recordModels;
    }

    /**
     * Both lists start empty, so until a setter runs the adapter holds only the header row.
     */
    public BookTagAdapter(Context context, int tab) {
        this.context = context;
        this.tab = tab;
        recordModels = new ArrayList<>();
        bookTagModels = new ArrayList<>();
    }

    /**
     * The list is kept by reference, so changes the caller makes to it later only show after
     * another notify.
     */
    public void setBookTagModels(List<BookTagModel> bookTagModels) {
        this.bookTagModels = bookTagModels;
        notifyDataSetChanged();
    }

    public void setRecordModels(List<HistoryRecordModel> recordModels) {
        this.recordModels = recordModels;
        notifyDataSetChanged();
    }

    // The first row is the ad header; the rest use the current tab as view type
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -1;
        }
        return tab;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type -1 is the header and 0 is the bookmark layout; any other tab value falls
        // through to the history layout.
        if (viewType == -1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_down_advert, null, false);
            return new AdvertViewHolder(view);
        }
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_tag, null, false);
            return new BookTagViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_his_tag, null, false);
        return new BookHisViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof AdvertViewHolder) {
            // The title is set before the ad checks, so it shows even when no ad is available: "My
            // favorites" on tab 0 and "History" otherwise.
            if (tab == 0) {
                ((AdvertViewHolder) viewHolder).mTextView.setText("我的收藏");
            } else {
                ((AdvertViewHolder) viewHolder).mTextView.setText("历史记录");
            }
            // With no ad, or an ad without images, only the title is updated and the image view
            // keeps whatever it showed before.
            if (!OtherUtil.isNotEmpty(ad)) {
                return;
            }
            List<TTImage> imagesList = ad.getImageList();
            if (!OtherUtil.isListNotEmpty(imagesList)) {
                return;
            }
            // Only the first image of the ad is loaded into the header.
            String imageUrl = imagesList.get(0).getImageUrl();
            GlideUtil.showcircleImage(context, imageUrl, ((AdvertViewHolder) viewHolder).mImageView);

            // The whole header frame is the click area and the image is the creative area;
            // registration repeats on every bind of the header.
            List<View> clickView = new ArrayList<View>();
            clickView.add(((AdvertViewHolder) viewHolder).mFragment);
            List<View> creativeView = new ArrayList<View>();
            creativeView.add(((AdvertViewHolder) viewHolder).mImageView);

            ad.registerViewForInteraction(((AdvertViewHolder) viewHolder).mFragment,
                    clickView, creativeView, null, new TTNativeAd.AdInteractionListener() {
                        // The callbacks only log clicks and impressions, tagged with the ad's
                        // title.
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            if (ad != null) {
                                Log.i("byl", "----广告" + ad.getTitle() + "被点击");
                            }
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            if (ad != null) {
                                Log.i("byl", "----广告" + ad.getTitle() + "被创意按钮被点击");
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (ad != null) {
                                Log.i("byl", "----广告" + ad.getTitle() + "展示");
                            }
                        }
                    });

            return;
        }
        if (viewHolder instanceof BookTagViewHolder) {
            BookTagViewHolder bookTagViewHolder = (BookTagViewHolder) viewHolder;
            // Subtracts one to skip the header, so adapter position 1 binds element 0.
            BookTagModel bookTagModel = bookTagModels.get(position - 1);
            bookTagViewHolder.mWebText.setText(bookTagModel.getTitle());
            bookTagViewHolder.mWebUrl.setText(bookTagModel.getUrl());
            // The selection image is shown only while the model's show flag is set, and its
            // selected state mirrors the choose flag; both are redrawn from the model on every
            // bind.
            bookTagViewHolder.mImage.setVisibility(bookTagModel.isShow() ? View.VISIBLE : View.GONE);
            bookTagViewHolder.mImage.setSelected(bookTagModel.isChoose());

            bookTagViewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes 0 and the list index, position - 1.
                    clickInterface.itemChoose(0, position - 1);
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInterface.toNetUrl(bookTagModel.getUrl());
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Unlike itemChoose, this passes the adapter position itself, so the first
                    // bookmark arrives as 1, not 0.
                    clickInterface.longClick(position);
                    return true;
                }
            });
            return;
        }
        if (viewHolder instanceof BookHisViewHolder) {
            // History rows always hide the selection image and register a tap handler but no
            // long-press handler.
            BookHisViewHolder hisViewHolder = (BookHisViewHolder) viewHolder;

            HistoryRecordModel recordModel = recordModels.get(position - 1);
            hisViewHolder.mImage.setVisibility(View.GONE);
            hisViewHolder.mWebText.setText(recordModel.getTitle());
            hisViewHolder.mWebUrl.setText(recordModel.getUrl());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInterface.toNetUrl(recordModel.getUrl());
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 3 bookmarks on tab 0 give 4 rows, and an empty list still
        // gives 1.
        return (tab == 0 ? bookTagModels : recordModels).size() + 1;
    }

    class BookTagViewHolder extends BaseViewHolder {
        private RelativeLayout mLinearTagLayout;

        public BookTagViewHolder(@NonNull View view) {
            super(view);
            mLinearTagLayout = ViewUtil.find(view, R.id.item_book_tag_layout);
        }
    }

    class BookHisViewHolder extends BaseViewHolder {

        public BookHisViewHolder(@NonNull View view) {
            super(view);
        }
    }

    class AdvertViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mFragment;
        private ImageView mImageView;
        private TextView mTextView;

        public AdvertViewHolder(@NonNull View view) {
            super(view);

            mFragment = ViewUtil.find(view, R.id.advert_frameLayout);
            mTextView = ViewUtil.find(view, R.id.mine_shoucang_text);
            mImageView = ViewUtil.find(view, R.id.advert_img);
        }
    }

    /**
     * Shared by bookmark and history rows, which look up the same three view ids in their two
     * layouts.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView mWebText;
        ImageView mImage;
        TextView mWebUrl;

        public BaseViewHolder(@NonNull View view) {
            super(view);
            mWebText = ViewUtil.find(view, R.id.net_web_text);
            mImage = ViewUtil.find(view, R.id.image_select);
            mWebUrl = ViewUtil.find(view, R.id.net_web_url);
        }
    }

    private ClickInterface clickInterface;

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    /**
     * itemChoose gets 0 and a list index, longClick gets an adapter position, and toNetUrl gets
     * the row's url.
     */
    public interface ClickInterface {
        void itemChoose(int pos, int select);

        void longClick(int pos);

        void toNetUrl(String url);
    }
}
