/*
 * Builds a browser home screen in initView: favorites, a grid of fixed sites, news pages by type,
 * and a list of web views of which only mCurrent sits in the content wrapper. Typed text,
 * favorites, sites and history results all end in openUrl. openUrl loads into the current window
 * and switches from the home view to the page view. mShowingPage and mNewsMode decide what the
 * back and forward buttons and the system back key do. Startup requests go out through the
 * abstract presenter calls and come back through the public success methods.
 */
package com.sydera.vip.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.stackview.widget.UCStackView;
import com.sydera.vip.R;
import com.sydera.vip.activity.QrCodeActivity;
import com.sydera.vip.adapter.MyFragmentPagerAdapter;
import com.sydera.vip.base.BaseLayout;
import com.sydera.vip.base.Constans;
import com.sydera.vip.model.bean.ApiInfoModel;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.RegularModel;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.model.bean.favorite.FavoriteShortcutInfo;
import com.sydera.vip.model.bean.favorite.ItemInfo;
import com.sydera.vip.model.http.api.ApiContracts;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.ui.fragment.NewsListFragment;
import com.sydera.vip.util.BylUtil;
import com.sydera.vip.utils.Constants;
import com.sydera.vip.view.base.MvpBaseActivity;
import com.sydera.vip.view.pop.HintUpdateDialog;
import com.sydera.vip.widget.favorite.DragLayer;
import com.sydera.vip.widget.favorite.FavoriteWorkspace;
import com.sydera.vip.widget.layout.BezierLayout;
import com.sydera.vip.widget.layout.UCBottomBar;
import com.sydera.vip.widget.layout.UCHeadLayout;
import com.sydera.vip.widget.layout.UCNewsLayout;
import com.sydera.vip.widget.root.UCRootView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Browser home page: favorites, sites and news, and any number of windows, each a web page shown
 * under the float search bar. Shared by HomePageActivity and HomeActivity, whose bindings name the
 * same views; each hands the presenter calls on to its own presenter.
 */
public abstract class BaseHomeActivity<T extends BasePresenter> extends MvpBaseActivity<T> {

    /**
     * Each value serves both as a popup menu item id and as the request code passed to
     * startActivityForResult.
     */
    private static final int REQUEST_HISTORY = 1;
    private static final int REQUEST_SETTING = 2;
    // result codes of ui.activity.HistoryActivity and ui.activity.SettingActivity
    private static final int RESULT_HISTORY_URL = 10086;
    private static final int RESULT_SHARE_URL = 123;

    /**
     * These fields are package-private so the subclass bindings can assign them. initView and
     * addWindow dereference many of them, so binding has to happen before initView runs.
     */
    UCHeadLayout mUCHeadLayout;
    EditText urlInput;
    UCNewsLayout mUCNewsLayout;
    TabLayout mNewsTab;
    TextView mTabNum;
    FrameLayout mTabsManagerLayout;
    UCStackView mUCStackView;
    DragLayer mDragLayer;
    FavoriteWorkspace mWorkspace;
    UCRootView mUCRootView;
    ViewPager mNewsPager;
    BaseLayout mUCFavorite;
    UCBottomBar mUCBottomBar;
    BezierLayout mBezierLayout;
    BaseLayout mTopSearchBar;
    FrameLayout mContentWrapper;
    FrameLayout mFloatSearchBar;
    ImageView webIcon;
    EditText mTvFloatSearchTitle;
    ProgressBar mFloatSearchProgress;
    RecyclerView mWebsiteList;
    ImageView ivMenu;

    // one web view per window
    private List<WebView> mWindows = new ArrayList<>();
    /**
     * Index into mWindows of the window shown in the content area. No method here removes a
     * window, so the index stays in range once addWindow has run.
     */
    private int mCurrent;
    /**
     * True while the content wrapper and float search bar show a page, false while the home view
     * shows.
     */
    private boolean mShowingPage;
    /**
     * Set when a news tab is selected and cleared by exitNews. goRight and onBackPressed use it to
     * leave news before the activity closes.
     */
    private boolean mNewsMode;


    @Override
    public void initView() {
        mWorkspace.setOnFavoriteClickListener(new FavoriteWorkspace.OnFavoriteClickListener() {
            @Override
            public void onFavoriteClick(FavoriteShortcutInfo info) {
                openUrl(info.getUrl());
            }
        });
        // The reply arrives in getFavoriteSuccess, which fills the workspace.
        getFavorite(this);

        // Shows four sites per row.
        mWebsiteList.setLayoutManager(new GridLayoutManager(this, 4));
        mWebsiteList.setAdapter(new WebsiteAdapter());
        // the list scrolls with the favorites around it
        mWebsiteList.setNestedScrollingEnabled(false);

        // Creates one NewsListFragment per entry of ApiContracts.typeCode and gives each its type
        // through the type argument. typeTitle is passed alongside for the tab labels.
        List<Fragment> fragments = new ArrayList<>();
        for (String type : ApiContracts.typeCode) {
            NewsListFragment fragment = new NewsListFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        mNewsPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, ApiContracts.typeTitle));
        mNewsTab.setupWithViewPager(mNewsPager);
        // The listener is added after setupWithViewPager, so the first tab selected while the tabs
        // are filled in does not enter news mode. Reselecting a tab re-enters news mode after
        // goRight or back has left it.
        mNewsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                enterNews();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                enterNews();
            }
        });

        // Shared by both text fields. Go, Done, or a hardware Enter key-down opens the text and
        // consumes the event. Enter's key-up returns false, so one press loads the page only once.
        TextView.OnEditorActionListener openTyped = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    openInput(v.getText().toString());
                    return true;
                }
                return false;
            }
        };
        urlInput.setOnEditorActionListener(openTyped);
        mTvFloatSearchTitle.setOnEditorActionListener(openTyped);

        mUCStackView.setOnWindowClickListener(new UCStackView.OnWindowClickListener() {
            @Override
            public void onWindowClick(int index) {
                switchWindow(index);
            }
        });
        // Creates the first window, which currentWindow needs before openUrl or any web callback
        // can run.
        addWindow();

        // Sends the startup requests. Their answers come back through updateSuccess,
        // getRegularSuccess, getApisSuccess and getInterceptSuccess.
        checkUpdate(BylUtil.versionCode(this), getPackageName());
        getRegulars();
        getApis();
        getIntercept();
    }

    // The presenter calls, handed on to the screen's own presenter.
    protected abstract void getFavorite(Context context);

    protected abstract void checkUpdate(Integer version, String packageName);

    protected abstract void getRegulars();

    protected abstract void getApis();

    protected abstract void getIntercept();

    protected abstract void setInterceptJS(String js);

    /**
     * Called from onPageFinished for every window, not just the current one, with the page title
     * and a null image.
     */
    protected abstract void setHistory(String url, String title, String img);

    /**
     * runOnUiThread runs the task at once when called on the UI thread and queues it otherwise.
     */
    public void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void updateSuccess(HttpResponse<UpdateBean> updateBean) {
        // getItems may return null, in which case the check below shows no dialog.
        UpdateBean bean = updateBean.getItems();
        // type 0 means this version is the newest
        if (bean != null && bean.getType() != 0) {
            new HintUpdateDialog(this, R.style.recommend_isntall_style, bean).show();
        }
    }

    // The home page itself uses neither the rules nor the APIs.
    public void getRegularSuccess(List<RegularModel> regularModels) {
    }

    public void getApisSuccess(List<ApiInfoModel> apiInfoModels) {
    }

    public void getInterceptSuccess(String result) {
        // TextUtils.isEmpty is also true for null, so a missing or empty result never reaches
        // setInterceptJS.
        if (!TextUtils.isEmpty(result)) {
            setInterceptJS(result);
        }
    }

    public void getFavoriteSuccess(List<ItemInfo> itemInfos) {
        mWorkspace.setFavorites(itemInfos);
    }

    /**
     * An address is opened as it is (http:// added when it has no scheme), anything else is
     * searched with the current search engine.
     */
    private void openInput(String text) {
        text = text.trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.contains("://")) {
            openUrl(text);
        } else if (Patterns.WEB_URL.matcher(text).matches()) {
            openUrl("http://" + text);
        } else {
            search(text);
        }
    }

    private void search(String words) {
        try {
            // URLEncoder turns 'news today' into news+today before it is appended to
            // Constans.QUERY_TYPE. Every Java platform must support UTF-8, so the catch does not
            // fire in practice.
            openUrl(Constans.QUERY_TYPE + URLEncoder.encode(words, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void openUrl(String url) {
        // This check also guards a history result whose url extra is absent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        currentWindow().loadUrl(url);
        // The url stays in the float title until onReceivedTitle replaces it with the page title.
        mTvFloatSearchTitle.setText(url);
        showPage();
    }

    private WebView currentWindow() {
        // Throws IndexOutOfBoundsException if called while mWindows is empty.
        return mWindows.get(mCurrent);
    }

    private WebView createWindow() {
        final WebView webView = new WebView(this);
        // Returning false from shouldOverrideUrlLoading keeps link navigation inside this same web
        // view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar and title field are shared, so every callback checks view ==
                // currentWindow(). A background window that is loading must not change them.
                if (view == currentWindow()) {
                    mFloatSearchProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view == currentWindow()) {
                    mFloatSearchProgress.setVisibility(View.GONE);
                }
                // the presenter's setHistory takes the url first
                setHistory(url, view.getTitle(), null);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (view == currentWindow()) {
                    mFloatSearchProgress.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (view == currentWindow() && !TextUtils.isEmpty(title)) {
                    mTvFloatSearchTitle.setText(title);
                }
            }
        });
        return webView;
    }

    private void addWindow() {
        // Example: with two windows, the new one lands at index 2 and becomes current, and the
        // count label reads 3.
        mWindows.add(createWindow());
        switchWindow(mWindows.size() - 1);
    }

    /**
     * Puts the window's web view into the content area; a window that has loaded nothing yet
     * shows the home view.
     */
    private void switchWindow(int index) {
        mCurrent = index;
        WebView webView = currentWindow();
        // Removing first leaves only the chosen web view in the wrapper. It also avoids adding a
        // view that already has a parent when the same window is chosen again.
        mContentWrapper.removeAllViews();
        mContentWrapper.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Choosing a window closes the window manager.
        mTabsManagerLayout.setVisibility(View.GONE);
        mTabNum.setText(String.valueOf(mWindows.size()));
        // A null url means nothing has been loaded in this window yet.
        if (webView.getUrl() != null) {
            mTvFloatSearchTitle.setText(webView.getTitle());
            showPage();
        } else {
            showHome();
        }
    }

    private void showPage() {
        mShowingPage = true;
        mFloatSearchBar.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.VISIBLE);
        mBezierLayout.setVisibility(View.GONE);
    }

    private void showHome() {
        mShowingPage = false;
        mFloatSearchBar.setVisibility(View.GONE);
        mContentWrapper.setVisibility(View.GONE);
        mBezierLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the head and favorites and shows the top search bar. exitNews reverses these same
     * three views.
     */
    private void enterNews() {
        mNewsMode = true;
        mUCHeadLayout.setVisibility(View.GONE);
        mUCFavorite.setVisibility(View.GONE);
        mTopSearchBar.setVisibility(View.VISIBLE);
    }

    void exitNews() {
        mNewsMode = false;
        mUCHeadLayout.setVisibility(View.VISIBLE);
        mUCFavorite.setVisibility(View.VISIBLE);
        mTopSearchBar.setVisibility(View.GONE);
    }

    void clickMenuBtn() {
        // Item ids double as request codes. Any item other than the history one opens settings.
        PopupMenu menu = new PopupMenu(this, ivMenu);
        menu.getMenu().add(0, REQUEST_HISTORY, 0, "书签/历史");
        menu.getMenu().add(0, REQUEST_SETTING, 1, "设置");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == REQUEST_HISTORY) {
                    startActivityForResult(new Intent(BaseHomeActivity.this, HistoryActivity.class), REQUEST_HISTORY);
                } else {
                    startActivityForResult(new Intent(BaseHomeActivity.this, SettingActivity.class), REQUEST_SETTING);
                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is never checked. The outcome depends only on resultCode, and a result
        // without data is ignored.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_HISTORY_URL) {
            openUrl(data.getStringExtra("url"));
        } else if (resultCode == RESULT_SHARE_URL) {
            // Shares the returned url as plain text through the system chooser.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, data.getStringExtra("url"));
            startActivity(Intent.createChooser(share, "分享"));
        }
    }

    void clickHomeBtn() {
        // Leaves the window's page loaded, so goLeft can return to it.
        mTabsManagerLayout.setVisibility(View.GONE);
        showHome();
    }

    void clickWinNumBtn() {
        // Windows with no title yet get a placeholder label. mCurrent tells the stack view which
        // window is current.
        List<String> titles = new ArrayList<>();
        for (WebView webView : mWindows) {
            String title = webView.getTitle();
            titles.add(TextUtils.isEmpty(title) ? "首页" : title);
        }
        mUCStackView.setWindows(titles, mCurrent);
        mTabsManagerLayout.setVisibility(View.VISIBLE);
    }

    void clickBackBtn() {
        mTabsManagerLayout.setVisibility(View.GONE);
    }

    void clickAddTabBtn() {
        addWindow();
    }

    void reloadPage() {
        currentWindow().reload();
    }

    /**
     * Bound to ivForward: forward in the page, or from the home view back to the window's page.
     */
    void goLeft() {
        // Example: on the home view with a loaded window, the first press shows the page again.
        // Later presses step forward through its history when possible.
        WebView webView = currentWindow();
        if (!mShowingPage) {
            if (webView.getUrl() != null) {
                showPage();
            }
        } else if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * Bound to ivBack: back in the page, then to the home view, then out of the news view.
     */
    void goRight() {
        // Example: a page with history steps back, and a first page returns to the home view. On
        // the home view in news mode it leaves news. Otherwise it does nothing.
        if (mShowingPage) {
            WebView webView = currentWindow();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                showHome();
            }
        } else if (mNewsMode) {
            exitNews();
        }
    }

    void scan() {
        startActivity(new Intent(this, QrCodeActivity.class));
    }

    void site() {
        // Each quick link sends a fixed search term through search instead of opening an address
        // directly.
        search("网址大全");
    }

    void novel() {
        search("小说");
    }

    void video() {
        search("视频");
    }

    void funny() {
        search("搞笑");
    }

    void cartoon() {
        search("漫画");
    }

    @Override
    public void onBackPressed() {
        // Order matters here. The window manager closes first, then page or news state is unwound
        // through goRight. Only a plain home view lets the activity handle back.
        if (mTabsManagerLayout.getVisibility() == View.VISIBLE) {
            clickBackBtn();
        } else if (mShowingPage || mNewsMode) {
            goRight();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Windows outside the wrapper are still held in mWindows, so each one is destroyed here.
        for (WebView webView : mWindows) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The sites of Constants.WEBSITES with the icons of WEBSITE_ICON_RES, in the same order.
     */
    private class WebsiteAdapter extends RecyclerView.Adapter<WebsiteAdapter.ViewHolder> {

        /**
         * Names are copied once from the key set. position indexes both this list and
         * WEBSITE_ICON_RES, so the array needs at least as many entries as the map.
         */
        private List<String> names = new ArrayList<>(Constants.WEBSITES.keySet());

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_site, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String name = names.get(position);
            holder.icon.setImageResource(Constants.WEBSITE_ICON_RES[position]);
            holder.name.setText(name);
            // The listener is set on every bind, so a recycled row opens the site it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(Constants.WEBSITES.get(name));
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.ivSiteIcon);
                name = itemView.findViewById(R.id.tvSiteName);
            }
        }
    }
}
