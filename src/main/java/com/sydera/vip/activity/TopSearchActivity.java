/*
 * Every way of starting a search (go button, keyboard action or a tapped suggestion) ends in
 * toSearch, which trims the text, turns it into a url, hands the url on according to from and then
 * finishes. Each edit calls queryHint: empty text clears both suggestion lists, anything else
 * sends two requests, one for search suggestions and one for app results. A reply fills the
 * adapter only if the input still holds the text it was sent for.
 */
package com.sydera.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydera.vip.R;
import com.sydera.vip.adapter.HintInfoAdapter;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.base.Constans;
import com.sydera.vip.http.NetPath;
import com.sydera.vip.model.QiShiZhuShouModel;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.http.HttpCallBack;
import com.sydera.vip.util.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Search input. Started with "text" (prefilled) and "from": "main" opens the result in
 * WebContentAtivity, "web" returns it as the extra "url" with RESULT_OK. Text that starts with
 * "http" is used as a url as it is; anything else is searched with Constans.QUERY_TYPE.
 */
public class TopSearchActivity extends BaseActivity {
    private TextView mBackBtn;
    private EditText mSearchEdit;
    private TextView mGoBtn;
    private RecyclerView mHintRecycle;
    /**
     * Holds two lists, query strings and QiShiZhuShouModel results; each is replaced by its own
     * reply in queryHint.
     */
    private HintInfoAdapter hintInfoAdapter;
    private String from;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_top_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // May be null; any value other than "web", null included, makes toSearch open
        // WebContentAtivity.
        from = getIntent().getStringExtra("from");
        String text = getIntent().getStringExtra("text");

        mBackBtn = ViewUtil.find(this, R.id.act_back);
        mSearchEdit = ViewUtil.find(this, R.id.top_search_edit);
        mGoBtn = ViewUtil.find(this, R.id.top_search_go);
        mHintRecycle = ViewUtil.find(this, R.id.top_search_recycle);

        mHintRecycle.setLayoutManager(new LinearLayoutManager(this));
        hintInfoAdapter = new HintInfoAdapter(this);
        mHintRecycle.setAdapter(hintInfoAdapter);
        hintInfoAdapter.setItemClickInterface(new HintInfoAdapter.ItemClickInterface() {
            @Override
            public void itemClick(String info) {
                // A tapped suggestion is searched with its own text, not with what is in the
                // input.
                toSearch(info);
            }
        });

        if (OtherUtil.isNotEmpty(text)) {
            mSearchEdit.setText(text);
            // Selecting the prefilled text lets the first key typed replace it.
            mSearchEdit.selectAll();
        }
        // The watcher is added after the prefill, so the prefilled text does not send a hint
        // query.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty and clears the suggestions.
                queryHint(s.toString().trim());
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // These three keyboard actions all search; any other action returns false and is
                // left to the system.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    toSearch(mSearchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSearch(mSearchEdit.getText().toString());
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Opens or returns the url for the text; empty text is refused.
     */
    private void toSearch(String text) {
        // Null counts as empty, and surrounding spaces are dropped before the url is built.
        String info = text == null ? "" : text.trim();
        if (OtherUtil.isEmpty(info)) {
            ToastUtils.showNormalToast(this, "请输入搜索内容或网址");
            return;
        }
        // For example "news" becomes Constans.QUERY_TYPE followed by "news", while any text
        // starting with "http" is passed on unchanged.
        String url = info.startsWith("http") ? info : Constans.QUERY_TYPE + info;
        // Comparing from the constant side keeps a null from safe here and sends it to the else
        // branch.
        if ("web".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            setResult(RESULT_OK, intent);
        } else {
            ActivityUtil.startActivity(this, WebContentAtivity.class, "url", url);
        }
        // Reached on both branches, so the search screen never stays open after a url is handed
        // on.
        finish();
    }

    /**
     * 输入联想：搜索建议和应用搜索; a reply for text that is no longer in the input is dropped.
     */
    private void queryHint(final String text) {
        // No request is sent for empty text; both lists are emptied at once.
        if (OtherUtil.isEmpty(text)) {
            hintInfoAdapter.setQiShiList(new ArrayList<QiShiZhuShouModel>());
            hintInfoAdapter.setQueryLists(new ArrayList<String>());
            return;
        }
        HttpUtil.Get(NetPath.BAIDU_QUERY, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Typing "a" and then "ab" sends two requests; if the reply for "a" comes back
                // last, it is ignored because the input now reads "ab".
                if (!isCurrent(text)) return;
                try {
                    // A reply without a "g" array gives an empty list, which clears the query
                    // hints.
                    JSONArray array = new JSONObject(result).optJSONArray("g");
                    List<String> hints = new ArrayList<>();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        String hint = array.optJSONObject(i).optString("q");
                        if (OtherUtil.isNotEmpty(hint)) {
                            hints.add(hint);
                        }
                    }
                    hintInfoAdapter.setQueryLists(hints);
                } catch (Exception e) {
                    // A reply that cannot be parsed leaves the previous hints on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        }, new String[]{"prod", "pc", "wd", text});

        HttpUtil.Get(NetPath.QUERY_INFO, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isCurrent(text)) return;
                try {
                    JSONArray array = new JSONObject(result).optJSONArray("data");
                    List<QiShiZhuShouModel> models = new ArrayList<>();
                    if (array != null) {
                        // A missing "data" array keeps the empty list, which leads to clearing the
                        // app results below.
                        models = new Gson().fromJson(array.toString(), new TypeToken<List<QiShiZhuShouModel>>() {
                        }.getType());
                    }
                    // The header needs a download address.
                    if (OtherUtil.isListNotEmpty(models) && OtherUtil.isListNotEmpty(models.get(0).getDownUrl_arr())) {
                        hintInfoAdapter.setQiShiList(models);
                    } else {
                        hintInfoAdapter.setQiShiList(new ArrayList<QiShiZhuShouModel>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        }, new String[]{"keyword", text});
    }

    private boolean isCurrent(String text) {
        // Trims the same way afterTextChanged does, so the text a request was sent for compares
        // equal to unchanged input.
        return text.equals(mSearchEdit.getText().toString().trim());
    }
}
