/*
 * Shows a mixed feed of news rows and feed ads in a RecyclerView, all backed by one NewsItems list
 * that callers fill by prepending or appending. getItemViewType sorts each item into a news
 * layout, chosen by its image count, or an ad layout, chosen by the ad's image mode;
 * onCreateViewHolder and onBindViewHolder then switch on that type. News rows get a close button
 * that opens one shared PopupWindow, records the row index as the tag of mTextViewOne, and dims
 * the window; any popup option then removes that row through closeItem. Item clicks go to the
 * ItemClickInterface, so setClickInterface must be called before the user can tap a row.
 */
package com.sydera.vip.adapter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.util.BylUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class JSNewsAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating, Glide loads and resources, and cast to Activity in alphaPop, so it must
     * be an Activity for the close popup to work.
     */
    private Context poCon;

    /**
     * Shared by every news row; each news view holder that is created replaces it, so
     * PopShowListener always shows the popup built most recently.
     */
    private PopupWindow popupView;
    private ItemClickInterface clickInterface;
    private LayoutInflater mInflater;

    /**
     * View type codes returned by getItemViewType: 0 and -1 are news rows with exactly one image
     * or any other image count, and 1 to 5 are the ad layouts.
     */
    private final int ITEM_VIEW_TYPE_NORMAL = 0;
    private final int ITEM_VIEW_TYPE_NORMAL_OTHER = -1;
    private final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;  //三图广告
    private final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;  //单小图广告
    private final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;  //单大图广告
    private final int ITEM_VIEW_TYPE_VIDEO = 4;         //视频广告
    private final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;  //竖版大图广告

    /**
     * Backing list for every adapter position; setNewsItems may replace it with the caller's own
     * list object.
     */
    private List<NewsItem> NewsItems;


    public JSNewsAdapter(Context poCon) {
        this.poCon = poCon;
        mInflater = LayoutInflater.from(poCon);
        NewsItems = new ArrayList<>();
    }

    /**
     * Returns the rowkey of the newest-loaded news item at the end of the list, walking back past
     * ad rows.
     */
    public String getLastNewsModel() {
        try {
            // Throws on an empty list; the catch turns that into an empty string, so callers get
            // "" when there is no last item. Ad rows carry no rowkey, so the last news row counts.
            int last = NewsItems.size() - 1;
            while (last >= 0 && NewsItems.get(last).isAdvert()) {
                last--;
            }
            // If every item is an ad, last reaches -1 and get throws, so the catch also returns ""
            // in that case.
            Log.i("byl", "------" + NewsItems.get(last).getTopic());
            return NewsItems.get(last).getRowkey();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * With more than 100 items the list is swapped for the given one, otherwise the new items go
     * in front; e.g. 50 held plus 20 given gives 70 with the new 20 at positions 0 to 19, while
     * 101 held plus 20 given leaves just those 20.
     */
    public void setNewsItems(List<NewsItem> NewsItems) {
        if (this.NewsItems.size() > 100) {
            this.NewsItems = NewsItems;
        } else {
            this.NewsItems.addAll(0, NewsItems);
        }
        notifyDataSetChanged();
    }


    /**
     * Adds the items after the existing ones, so positions already shown keep their indices.
     */
    public void insertJsNewsModes(List<NewsItem> jsNewsModes) {
        this.NewsItems.addAll(jsNewsModes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is derived from the item at this position every time, and onBindViewHolder
        // calls this again, so both methods agree on the cast they make.
        NewsItem bean = NewsItems.get(position);
        if (bean.isAdvert()) {
            // ad image modes: 2 small, 3 large, 4 group, 5 video, 16 vertical
            if (bean.getFeedAd() != null && bean.getFeedAd().getImageMode() == 2) {
                return ITEM_VIEW_TYPE_SMALL_PIC_AD;
            } else if(bean.getFeedAd() != null && bean.getFeedAd().getImageMode() == 3) {
                return ITEM_VIEW_TYPE_LARGE_PIC_AD;
            } else if(bean.getFeedAd() != null && bean.getFeedAd().getImageMode() == 4) {
                return ITEM_VIEW_TYPE_GROUP_PIC_AD;
            } else if(bean.getFeedAd() != null && bean.getFeedAd().getImageMode() == 5) {
                return ITEM_VIEW_TYPE_VIDEO;
            } else if(bean.getFeedAd() != null && bean.getFeedAd().getImageMode() == 16) {
                return ITEM_VIEW_TYPE_VERTICAL_IMG;
            } else {
                // An ad with no feed ad object, or with an image mode not listed above, is laid
                // out like a news row using its miniimg count.
                if (NewsItems.get(position).getMiniimg().size() == 1) {
                    return ITEM_VIEW_TYPE_NORMAL;
                } else {
                    return ITEM_VIEW_TYPE_NORMAL_OTHER;
                }
            }
        } else {
            // Exactly one image picks the single-image layout; zero, two or more images all pick
            // the three-slot layout.
            if (NewsItems.get(position).getMiniimg().size() == 1) {
                return ITEM_VIEW_TYPE_NORMAL;
            } else {
                return ITEM_VIEW_TYPE_NORMAL_OTHER;
            }
        }

    }

    /**
     * Inflates the layout for the type code; both news branches also build a fresh close popup and
     * rebind popupView and mTextViewOne to it before inflating the row itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == ITEM_VIEW_TYPE_SMALL_PIC_AD) {
            View view = mInflater.inflate(R.layout.listitem_ad_small_pic, viewGroup, false);
            return new SmallAdViewHolder(view);
        } else if (type == ITEM_VIEW_TYPE_LARGE_PIC_AD) {
            View view = mInflater.inflate(R.layout.listitem_ad_large_pic, viewGroup, false);
            return new LargeAdViewViewHolder(view);
        } else if (type == ITEM_VIEW_TYPE_GROUP_PIC_AD) {
            View view = mInflater.inflate(R.layout.listitem_ad_group_pic, viewGroup, false);
            return new GroupViewHolder(view);
        } else if (type == ITEM_VIEW_TYPE_VIDEO) {
            View view = mInflater.inflate(R.layout.listitem_ad_large_video, viewGroup, false);
            return new LargeVideoViewHolder(view);
        }else if (type == ITEM_VIEW_TYPE_VERTICAL_IMG) {
            View view = mInflater.inflate(R.layout.listitem_ad_vertical_pic, viewGroup, false);
            return new VerticalViewHolder(view);
        } else if (type == ITEM_VIEW_TYPE_NORMAL) {
            View view = mInflater.inflate(R.layout.layout_popwindow_recyclerview, viewGroup, false);
            // Focusable popup sized to full width and wrapped height; the dismiss listener puts
            // the window alpha back to 1.0 after PopShowListener dimmed it.
            popupView = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, true);
            popupView.setTouchable(true);
            popupView.setOutsideTouchable(true);
            // A non-null background drawable is set so that touches outside the popup can dismiss
            // it.
            popupView.setBackgroundDrawable(new BitmapDrawable(poCon.getResources(), (Bitmap) null));
            popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    alphaPop(1.0f);
                }
            });
            mTextViewOne = ViewUtil.find(view, R.id.pop_one);
            // -1 marks that no row is selected yet, which closeItem treats as nothing to remove.
            mTextViewOne.setTag(-1);
            TextView jubao = ViewUtil.find(view, R.id.pop_two);
            TextView fanka = ViewUtil.find(view, R.id.pop_three);
            // All three popup options do the same thing: dismiss, then remove the selected row.
            mTextViewOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    //删除数据
                    closeItem();

                }
            });
            fanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    //删除数据
                    closeItem();

                }
            });
            jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    //删除数据
                    closeItem();

                }
            });
            // The popup layout is only for the PopupWindow; the view holder wraps this separate
            // row layout.
            View newView = mInflater.inflate(R.layout.item_js_news1, viewGroup, false);
            return new JSViewHolder1(newView);
        } else {
            // Same popup setup as the single-image branch, for rows laid out with three image
            // slots.
            View view = mInflater.inflate(R.layout.layout_popwindow_recyclerview, viewGroup, false);
            popupView = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, true);
            popupView.setTouchable(true);
            popupView.setOutsideTouchable(true);
            popupView.setBackgroundDrawable(new BitmapDrawable(poCon.getResources(), (Bitmap) null));
            popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    alphaPop(1.0f);
                }
            });
            mTextViewOne = ViewUtil.find(view, R.id.pop_one);
            mTextViewOne.setTag(-1);
            TextView jubao = ViewUtil.find(view, R.id.pop_two);
            TextView fanka = ViewUtil.find(view, R.id.pop_three);
            mTextViewOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    //删除数据
                    closeItem();

                }
            });
            fanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    //删除数据
                    closeItem();

                }
            });
            jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    //删除数据
                    closeItem();

                }
            });
            View newView = mInflater.inflate(R.layout.layout_uc_news_item_linear, viewGroup, false);
            return new JSViewHolder2(newView);
        }
    }

    /**
     * Its tag carries the adapter position of the row whose close button was last pressed.
     */
    private TextView mTextViewOne;

    /**
     * Removes the row chosen through the popup and redraws the whole list, which also rebinds
     * every PopShowListener with the shifted positions.
     */
    private void closeItem() {
        // The tag is an Integer set by PopShowListener or the -1 set at creation, so converting
        // through its string form gives back that number.
        int position = Integer.valueOf(mTextViewOne.getTag().toString());
        if (position == -1) {
            return;
        }
        NewsItems.remove(position);
        notifyDataSetChanged();

    }

    /**
     * Close-button listener that remembers the position it was bound with and opens the shared
     * popup under the pressed view.
     */
    class PopShowListener implements View.OnClickListener {
        int index;

        public PopShowListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            final int[] recycleListViewlocation = new int[2];
            view.getLocationInWindow(recycleListViewlocation);
            final int popWidth = 300;
            // Centres a 300-pixel-wide popup on the button; e.g. a button 100 wide gives diff (300
            // - 100) / 2 = 100, so x starts 100 to the left of the button.
            int diff = (popWidth - view.getWidth()) / 2;//弹起popwindow时候x坐标需要减去的值
            popupView.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, recycleListViewlocation[0] - diff,
                    recycleListViewlocation[1] + BylUtil.dip2px(poCon, 20.0f));
            // Set after showing, so a later option click in the popup removes the row at this
            // index.
            mTextViewOne.setTag(index);
            alphaPop(0.7f);
        }
    }

    /**
     * Fills a three-slot news row with title, source and up to three images.
     */
    private void bindNewsItem3(JSViewHolder2 holder, final NewsItem newsItem) {
        holder.title.setText(newsItem.getTopic());
        holder.digest.setText(newsItem.getSource());
        // Clearing all slots first keeps a recycled holder from showing the previous item's
        // pictures in slots this item does not load.
        holder.photo3.setImageBitmap(null);
        holder.photo2.setImageBitmap(null);
        holder.photo1.setImageBitmap(null);
        // The cases fall through on purpose: 3 or more images load images 3, 2 and 1; 2 load 2
        // and 1; 1 loads 1.
        switch (Math.min(newsItem.getMiniimg().size(), 3)) {
            case 3:
                Glide.with(poCon)
                        .load(newsItem.getMiniimg().get(2).getSrc())
                        .into(holder.photo3);

            case 2:
                Glide.with(poCon)
                        .load(newsItem.getMiniimg().get(1).getSrc())
                        .into(holder.photo2);

            case 1:
                Glide.with(poCon)
                        .load(newsItem.getMiniimg().get(0).getSrc())
                        .into(holder.photo1);

                break;
        }
        // Unlike the single-image row, this passes the url on without checking that it is
        // non-empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInterface.onItemClick(newsItem.getUrl());
            }
        });
    }

    /**
     * Re-derives the type for the position and casts the holder to the class onCreateViewHolder
     * made for it; ad branches share text, click registration and the call-to-action button
     * through bindData.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        if (type == ITEM_VIEW_TYPE_NORMAL) {
            final NewsItem itemData = NewsItems.get(i);
            JSViewHolder1 holder1 = (JSViewHolder1) viewHolder;
            holder1.mTitle.setText(itemData.getTopic());
            // The listener keeps this bind's position, so it stays correct only until the list
            // changes and the row is rebound.
            holder1.mCloseBtn.setOnClickListener(new PopShowListener(i));
            holder1.mSubTitle.setText(itemData.getSource());
            // The single-image type guarantees one miniimg entry, so index 0 exists here.
            Glide.with(poCon)
                    .load(itemData.getMiniimg().get(0).getSrc())
                    .into(holder1.mNewsImg);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on rows with an empty url are ignored.
                    if (OtherUtil.isNotEmpty(itemData.getUrl())) {
                        clickInterface.onItemClick(itemData.getUrl());
                    }
                }
            });
        } else if (type == ITEM_VIEW_TYPE_NORMAL_OTHER) {
            NewsItem newsItem = NewsItems.get(i);
            JSViewHolder2 holder1 = (JSViewHolder2) viewHolder;
            holder1.pCloselayout.setOnClickListener(new PopShowListener(i));
            bindNewsItem3(holder1, newsItem);
        } else if (type == ITEM_VIEW_TYPE_SMALL_PIC_AD) {
            // Any exception while binding a small or large image ad is caught and printed, leaving
            // the row as far as it got.
            try {
                final SmallAdViewHolder holder = (SmallAdViewHolder) viewHolder;
                TTFeedAd ad = NewsItems.get(i).getFeedAd();
                bindData(holder, ad, i);
                bindImg(ad, holder.mSmallImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == ITEM_VIEW_TYPE_LARGE_PIC_AD) {
            try {
                final LargeAdViewViewHolder holder = (LargeAdViewViewHolder) viewHolder;
                TTFeedAd ad = NewsItems.get(i).getFeedAd();
                bindData(holder, ad, i);
                bindImg(ad, holder.mLargeImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == ITEM_VIEW_TYPE_GROUP_PIC_AD) {
            GroupViewHolder holder = (GroupViewHolder) viewHolder;
            TTFeedAd ad = NewsItems.get(i).getFeedAd();
            bindData(holder, ad, i);
            // Needs at least three images; each is loaded only if present and valid, so a bad one
            // leaves its slot untouched.
            if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                TTImage image1 = ad.getImageList().get(0);
                TTImage image2 = ad.getImageList().get(1);
                TTImage image3 = ad.getImageList().get(2);
                if (image1 != null && image1.isValid()) {
                    Glide.with(poCon).load(image1.getImageUrl()).into(holder.mGroupImage1);
                }
                if (image2 != null && image2.isValid()) {
                    Glide.with(poCon).load(image2.getImageUrl()).into(holder.mGroupImage2);
                }
                if (image3 != null && image3.isValid()) {
                    Glide.with(poCon).load(image3.getImageUrl()).into(holder.mGroupImage3);
                }
            }
        } else if (type == ITEM_VIEW_TYPE_VIDEO) {
            LargeVideoViewHolder holder = (LargeVideoViewHolder) viewHolder;
            TTFeedAd ad = NewsItems.get(i).getFeedAd();
            bindData(holder, ad, i);
            if (holder.videoView != null) {
                View adView = ad.getAdView();
                // The ad's view is moved in only if it has no parent yet; otherwise the container
                // keeps what it already holds.
                if (adView != null && adView.getParent() == null) {
                    holder.videoView.removeAllViews();
                    holder.videoView.addView(adView);
                }
            }
        } else if (type == ITEM_VIEW_TYPE_VERTICAL_IMG) {
            VerticalViewHolder holder = (VerticalViewHolder) viewHolder;
            TTFeedAd ad = NewsItems.get(i).getFeedAd();
            bindData(holder, ad, i);
            // Shows the first valid image only; an empty or missing list leaves the image view as
            // it was.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    Glide.with(poCon).load(image.getImageUrl()).into(holder.mVerticalImage);
                }
            }
        }
    }

    /**
     * Loads the ad's first image into the given view when the list is non-empty and that image is
     * valid.
     */
    private void bindImg(TTFeedAd ad ,ImageView imageView) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(poCon).load(image.getImageUrl()).into(imageView);
            }
        }
    }

    /**
     * Binds the text shared by all ad layouts, registers the whole row as clickable and the
     * creative button as the creative trigger, then labels that button by interaction type.
     */
    private void bindData(BaseViewHolder holder, TTFeedAd ad, final int i) {
        //可以被点击的view
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(holder.itemView);

        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(holder.mCreativeButton);

        holder.mTitle.setText(ad.getDescription());//信息流广告描述
        // The holder's description view receives the ad title, while its title view above receives
        // the ad description.
        holder.mDescription.setText(ad.getTitle());
        ad.registerViewForInteraction((ViewGroup) holder.itemView, clickViewList, creativeViewList, null);
        TextView ctaBtn = holder.mCreativeButton;

        // interaction types: 2/3 details, 4 download, 5 dial
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                ctaBtn.setVisibility(View.VISIBLE);
                ctaBtn.setText("查看详情");
                break;
            case 4:
                // The download call gets the Activity only when the context is one; the button is
                // shown either way.
                if (poCon instanceof Activity) {
                    ad.setActivityForDownloadApp((Activity) poCon);
                }
                ctaBtn.setVisibility(View.VISIBLE);
                ctaBtn.setText("立即下载");
                break;
            case 5:
                ctaBtn.setVisibility(View.VISIBLE);
                ctaBtn.setText("立即拨打");
                break;
            default:
                // Unknown interaction types hide the button.
                ctaBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return NewsItems.size();
    }

    /**
     * Sets the host window's alpha: 0.7 dims it while the popup shows, 1.0 restores it; throws
     * ClassCastException if poCon is not an Activity.
     */
    private void alphaPop(float value) {
        WindowManager.LayoutParams layoutParams = ((Activity) poCon).getWindow().getAttributes();
        layoutParams.alpha = value;
        ((Activity) poCon).getWindow().setAttributes(layoutParams);
    }

    /**
     * Holder for news rows with exactly one image: title, source line, close button and picture.
     */
    class JSViewHolder1 extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mSubTitle;
        private RelativeLayout mCloseBtn;
        private ImageView mNewsImg;

        public JSViewHolder1(@NonNull View convertView) {
            super(convertView);
            mTitle = ViewUtil.find(convertView, R.id.tvNewsItemTitle);
            mSubTitle = ViewUtil.find(convertView, R.id.tvNewsItemDigest);
            mCloseBtn = ViewUtil.find(convertView, R.id.close_news_btn);
            mNewsImg = ViewUtil.find(convertView, R.id.ivNewsItemPhoto);
        }
    }

    /**
     * Holder for news rows with three image slots, filled by bindNewsItem3.
     */
    class JSViewHolder2 extends RecyclerView.ViewHolder {
        ImageView photo1;
        ImageView photo2;
        ImageView photo3;
        TextView title;
        RelativeLayout pCloselayout;
        TextView digest;

        public JSViewHolder2(View itemView) {
            super(itemView);
            photo1 = ViewUtil.find(itemView, R.id.image1);
            photo2 = ViewUtil.find(itemView, R.id.image2);
            photo3 = ViewUtil.find(itemView, R.id.image3);
            title = ViewUtil.find(itemView, R.id.tvNewsItemTitle);
            pCloselayout = ViewUtil.find(itemView, R.id.close_news_btn);
            digest = ViewUtil.find(itemView, R.id.tvNewsItemDigest);
        }
    }

    /**
     * Views that every ad layout has; the ad holders below add their own image or video container.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mDescription;
        TextView mCreativeButton;

        public BaseViewHolder(@NonNull View v) {
            super(v);
            mTitle = ViewUtil.find(v, R.id.tv_listitem_ad_title);
            mDescription = ViewUtil.find(v, R.id.tv_listitem_ad_desc);
            mCreativeButton = ViewUtil.find(v, R.id.btn_listitem_creative);
        }
    }

    class SmallAdViewHolder extends BaseViewHolder {
        ImageView mSmallImage;

        public SmallAdViewHolder(@NonNull View v) {
            super(v);
            mSmallImage = ViewUtil.find(v, R.id.iv_listitem_image);
        }
    }

    class LargeAdViewViewHolder extends BaseViewHolder {
        ImageView mLargeImage;

        public LargeAdViewViewHolder(@NonNull View v) {
            super(v);
            mLargeImage = ViewUtil.find(v, R.id.iv_listitem_image);
        }
    }

    class VerticalViewHolder extends BaseViewHolder {
        ImageView mVerticalImage;

        public VerticalViewHolder(@NonNull View v) {
            super(v);
            mVerticalImage = ViewUtil.find(v, R.id.iv_listitem_image);
        }
    }

    /**
     * The container receives the ad's own video view in onBindViewHolder.
     */
    class LargeVideoViewHolder extends BaseViewHolder {
        FrameLayout videoView;

        public LargeVideoViewHolder(@NonNull View v) {
            super(v);
            videoView = ViewUtil.find(v, R.id.iv_listitem_video);
        }
    }

    /**
     * Three image slots for ads whose image mode is 4.
     */
    class GroupViewHolder extends BaseViewHolder {
        ImageView mGroupImage1;
        ImageView mGroupImage2;
        ImageView mGroupImage3;

        public GroupViewHolder(@NonNull View v) {
            super(v);
            mGroupImage1 = ViewUtil.find(v, R.id.iv_listitem_image1);
            mGroupImage2 = ViewUtil.find(v, R.id.iv_listitem_image2);
            mGroupImage3 = ViewUtil.find(v, R.id.iv_listitem_image3);
        }
    }

    /**
     * Receives the url of clicked news rows; must be set before any row is tapped.
     */
    public void setClickInterface(ItemClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ItemClickInterface {
        void onItemClick(String url);
    }
}
