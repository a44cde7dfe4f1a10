/*
 * Shows the first home page: a four-column grid of site shortcuts filled by one network request
 * and by sites saved locally through DbOpterUtil. initView wires the views, registers a receiver
 * on the hosting activity, and then calls netUrl. On success netUrl fills the adapter's top, saved
 * and "more" lists; on failure it fills only the saved list. The receiver reloads the saved list
 * whenever the MainFragment1 action is broadcast, and onDestroy must unregister it from the same
 * activity. The QR icon, the search text and the grid items open QrCodeActivity (after a
 * permission check), TopSearchActivity and WebContentAtivity.
 */
package com.sydera.vip.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.activity.QrCodeActivity;
import com.sydera.vip.activity.TopSearchActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.adapter.NewsTopOneAdapter;
import com.sydera.vip.base.BaseFragment;
import com.sydera.vip.http.NetPath;
import com.sydera.vip.model.NewTopMoreModel;
import com.sydera.vip.model.NewsTopModel;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.PermissionsUtils;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.util.http.HttpCallBack;
import com.sydera.vip.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：第一个显示的内容
 */
public class MainFragment1 extends BaseFragment {

    private TextView mUrlTextBtn;
    private  DbOpterUtil dbOpterUtil;
    private ImageView mQrNewsImg;
    private NewsTopOneAdapter topOneAdapter;
    private RecyclerView mRecycleOne;
    private LocationBroadcastReceiver locationBroadcastReceiver;
    /**
     * Passed as one set to PermissionsUtils before the QR scanner opens, and QrPermissListener
     * receives the outcome.
     */
    private String [] permissions={Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE, };

    public static MainFragment1 newInstance() {
        Bundle args = new Bundle();
        MainFragment1 fragment = new MainFragment1();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initView(View view) {
        // The receiver is registered on the activity, not the fragment, so it stays live until
        // onDestroy unregisters it. The action string must match the one MoreFragment2 broadcasts
        // after saving a site.
        locationBroadcastReceiver=new LocationBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.sydera.vip.fragment.MainFragment1");
        getActivity().registerReceiver(locationBroadcastReceiver,intentFilter);
        dbOpterUtil=DbOpterUtil.newInstance();
        topOneAdapter=new NewsTopOneAdapter(getActivity());
        mUrlTextBtn = ViewUtil.find(view, R.id.news_top_search_info);
        mRecycleOne = ViewUtil.find(view, R.id.recycle_one);
        mQrNewsImg = ViewUtil.find(view, R.id.qr_news_code_img);
        mQrNewsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtils.getInstance().chekPermissions(getActivity(), permissions, new QrPermissListener());

            }
        });
        // Vertical scrolling is turned off, so the grid never scrolls on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecycleOne.setLayoutManager(gridLayoutManager);
        mRecycleOne.setAdapter(topOneAdapter);
        topOneAdapter.setUrlNetInterface(new NewsTopOneAdapter.ToUrlNetInterface() {
            @Override
            public void openUrl(String url) {

                ActivityUtil.startActivity(getActivity(),WebContentAtivity.class,"url",url);
            }
        });
        mUrlTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getActivity(),TopSearchActivity.class,"text","","from","main");
            }
        });
        // The request starts only after the adapter is attached, so its results have somewhere to
        // go when they arrive.
        netUrl();
    }
    @Override
    public void onDestroy() {
        // This is null only if initView never ran. Unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        if(locationBroadcastReceiver!=null){
            getActivity().unregisterReceiver(locationBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * passPermissons opens QrCodeActivity, and forbitPermissons only shows a toast asking for
     * camera access.
     */
    class QrPermissListener implements PermissionsUtils.IPermissionsResult{

        @Override
        public void passPermissons() {

            Intent intent = new Intent(getActivity(), QrCodeActivity.class);
            getActivity().startActivity(intent);

        }

        @Override
        public void forbitPermissons() {

            ToastUtils.showNormalToast(getActivity(),"请开启摄像头权限");

        }
    }

    @Override
    protected int getXmlLayout() {
        return R.layout.fragment_main_layout1;
    }
    /**
     * Focus comes first because the input method attaches to the focused view. With SHOW_IMPLICIT
     * the system may still decline to show the keyboard.
     */
    public void showInput(final EditText editText) {

        editText.requestFocus();

        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏输入法
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and then there is no token
        // and nothing to hide.
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    /**
     * When the response's error field is 0, the adapter is filled in order: top items from
     * data.one, then saved sites from DbOpterUtil, then data.more.
     */
    private void netUrl(){
        HttpUtil.Get(NetPath.NEWS_TOP_INFO, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // optInt returns 0 when "error" is absent, so a response without that field
                    // counts as success.
                    if(jsonObject.optInt("error")==0){
                        // If data or one is missing, the NullPointerException is caught below and
                        // nothing is set. If only more is missing, the top and saved lists are
                        // already in the adapter.
                        JSONObject dataObj=jsonObject.optJSONObject("data");
                        JSONArray oneJson=dataObj.optJSONArray("one");
                        JSONArray twoJson=dataObj.optJSONArray("two");
                        JSONArray threeJson=dataObj.optJSONArray("three");
                        JSONArray moreJson=dataObj.optJSONArray("more");
                        List<NewsTopModel> newsTopModelList=new ArrayList<>();
                        for(int i=0;i<oneJson.length();i++){
                            JSONObject itemJobj=oneJson.optJSONObject(i);
                            NewsTopModel newsTopModel=new NewsTopModel();
                            newsTopModel.setData(itemJobj);
                            newsTopModelList.add(newsTopModel);
                        }
                        topOneAdapter.setTopModels(newsTopModelList);
                        List<NewsTopModel> topLocation=dbOpterUtil.newTopModels();
                        topOneAdapter.setLocationModes(topLocation);
                        ArrayList<NewTopMoreModel>moreModelArrayList=new ArrayList<>();
                        for(int j=0;j<moreJson.length();j++){
                            JSONObject moreObj=moreJson.optJSONObject(j);
                            NewTopMoreModel newTopMoreModel=new NewTopMoreModel();
                            newTopMoreModel.setData(moreObj);
                            moreModelArrayList.add(newTopMoreModel);
                        }
                        topOneAdapter.setTopMoreModels(moreModelArrayList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On any request error the grid still shows the locally saved sites, but the top
                // and more lists stay unset.
                List<NewsTopModel> topLocation=dbOpterUtil.newTopModels();
                topOneAdapter.setLocationModes(topLocation);

            }
        });
    }

    /**
     * Handles the MainFragment1 action, which MoreFragment2 sends after saving a site, by
     * reloading saved sites into the adapter.
     */
    class LocationBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.sydera.vip.fragment.MainFragment1")){
                List<NewsTopModel> allLocation=dbOpterUtil.newTopModels();
                List<NewsTopModel> adapterLocation=topOneAdapter.getLocationModes();
                // Appends to the adapter's current list each saved entry whose URL matches none
                // already there. For example, saved a, b, c against adapter a, b appends c. The
                // adapter then receives the freshly loaded list itself.
                for(int i=0;i<allLocation.size();i++){
                    boolean isContain=false;
                    NewsTopModel all=allLocation.get(i);
                    for(int j=0;j<adapterLocation.size();j++){
                        NewsTopModel adapter=adapterLocation.get(j);
                        if(all.getUrl().equals(adapter.getUrl())){
                           isContain=true;
                        }
                    }
                    if(!isContain){
                        adapterLocation.add(all);
                    }
                }
                topOneAdapter.setLocationModes(allLocation);
            }
        }
    }
}
