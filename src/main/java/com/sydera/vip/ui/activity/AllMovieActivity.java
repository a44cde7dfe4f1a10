/*
 * Shows the movie list in a two-column vertical grid and loads it page by page through
 * AllMoviePresenter. initView creates the shared list, binds the adapter and requests page 1. The
 * presenter answers through success, which appends to that same list, and a scroll listener asks
 * for the next page when the last item comes fully into view. Tapping a movie opens PlayerActivity
 * with the movie's first URL and its details.
 */
package com.sydera.vip.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.message.PushAgent;
import com.sydera.vip.R;
import com.sydera.vip.adapter.AllMovieAdapter;
import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.presenter.AllMoviePresenter;
import com.sydera.vip.rx.base.contract.AllMovieContract;
import com.sydera.vip.utils.Constants;
import com.sydera.vip.view.base.MvpBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllMovieActivity extends MvpBaseActivity<AllMoviePresenter> implements AllMovieContract.View{

    @BindView(R.id.rv_movie)RecyclerView recyclerView;
    private AllMovieAdapter adapter;
	private List<AllMovieModel> datas;
	/**
	 * Last page requested; it starts at 1 and only grows, together with the presenter calls in the
	 * scroll listener.
	 */
	private int page = 1;
	private String umId;

	@Override
	public void post(Runnable runnable) {
		
	}

	@BindView(R.id.title)TextView titleTv;
	
	@Override
	public void success(List<AllMovieModel> beans) {
		Log.i("vqs", "datas.size == "+datas.size());
		Log.i("vqs", "beans.size == "+beans.size());
		// datas is the list the adapter was built with, so appending here and then notifying is
		// what makes new rows appear; initView must have created it first.
		datas.addAll(beans);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addDataSuccess() {
		Toast.makeText(this,"添加成功！",Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initInject() {
		// Fills mPresenter through AllMovieActivity_MembersInjector; every presenter call in this
		// class depends on it.
		getActivityComponent().inject(this);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_all_movie;
	}

	@Override
	public void initView() {
		//获取友盟推送的注册ID
		umId= PushAgent.getInstance(getApplicationContext()).getRegistrationId();

		datas = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		adapter = new AllMovieAdapter(this,datas);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new AllMovieAdapter.OnClick() {
            @Override
            public void onClick(AllMovieModel model) {
                try {
                    Intent intent = new Intent(AllMovieActivity.this,PlayerActivity.class);
					Log.e("vqs", Arrays.toString(model.getUrls().split(",")));
                    // urls holds comma-separated addresses and only the first one is played; any
                    // exception while building the intent, such as from a null urls string, is
                    // printed and no screen opens.
                    intent.putExtra("url",model.getUrls().split(",")[0]);
                    intent.putExtra("title",model.getTitle());
					intent.putExtra("id",model.getId());
					intent.putExtra("progress",model.getPlayPer());
					intent.putExtra("allMovie",true);
                    AllMovieActivity.this.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for more only if the item count is at least page*10. For example, page 1
                // gave 10 items, so scrolling to position 9 requests page 2; the count then stays
                // 10, below 20, until that page arrives, which blocks repeat requests. A short
                // page, such as 7 items, stops paging.
                if(gridLayoutManager.getItemCount()>=page*10){
                    if(gridLayoutManager.findLastCompletelyVisibleItemPosition()==gridLayoutManager.getItemCount()-1){
                        page++;
						mPresenter.getData(page);
                    }
                }

            }
        });

        mPresenter.getData(page);
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
		
	}

	@OnClick(R.id.back) void back() {
		finish();
	}

	//动态添加资源
	private void addMovie(){
		try {
			String title= "拉巴斯金盒子之谜";
			String url= "http://bjhnewmda2.bdstatic.com/534a676d516d694b55537555754b7965/74616a77496d7566/a6b038eeffa0b95d8a8db069e0a0b54ecdf6ed68830c619689fb1ed722ace74fc320be98ae4289db3cb18abc9aad0306.mp4?auth_key=1536809359-0-0-12de59177f2e358be092c7098e471d7d";
			String content= "电影讲述了男主角创业青年帅客（杜淯饰演）为了证明自己的科研梦想，在没有经费的情况下偶遇留学生戴维，一同前往玻利维亚寻找“金盒子”的秘密，在经历了“天空之镜”、“死亡之路”、“大狂欢节”的路途中引发了种种爆笑囧事，最终成功筹集科研资金的喜剧故事。";
			String pic = "http://cdn.example/images/movie.jpg";
			mPresenter.addData(1,title,url,content,pic);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void updateMovieData(){
		try {
			// Sets the shared Constants.MOVIE_ID, then sends the same fixed fields with a leading
			// 0 instead of the 1 used by addMovie.
			Constants.MOVIE_ID = 13;
			String title= "拉巴斯金盒子之谜";
			String url= "http://bjhnewmda2.bdstatic.com/775151506d5563733775684571716852/4d6a425a51776356/9e05e05d5f3e09983879830172ae77cfa0f15bde6c40b6f73d937da464b58cbf8c397cfe7594fe9582a4f16a58ee5cab.mp4?auth_key=1536921469-0-0-4d5bb200d11dbaf283bd7a41e6ae6d97";
			String content= "电影讲述了男主角创业青年帅客（杜淯饰演）为了证明自己的科研梦想，在没有经费的情况下偶遇留学生戴维，一同前往玻利维亚寻找“金盒子”的秘密，在经历了“天空之镜”、“死亡之路”、“大狂欢节”的路途中引发了种种爆笑囧事，最终成功筹集科研资金的喜剧故事。";
			String pic = "http://cdn.example/images/movie.jpg";
			mPresenter.addData(0,title,url,content,pic);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
