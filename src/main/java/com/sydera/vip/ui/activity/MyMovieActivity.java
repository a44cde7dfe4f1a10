/*
 * Shows, in a vertical list, the movie entries tied to this device's push registration id, and
 * lets the user open an entry in PlayerActivity, delete it or submit a new one. InitView builds
 * the list and adapter and asks the presenter for data. Success refills the list, and
 * onSubmitSuccess reloads it. Item taps and deletes arrive through the adapter's listener, and new
 * entries come from a SubmitMoviePop dialog.
 */
package com.sydera.vip.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.message.PushAgent;
import com.sydera.vip.R;
import com.sydera.vip.adapter.MyMovieAdapter;
import com.sydera.vip.model.bean.MovieModel;
import com.sydera.vip.presenter.MyMoviePresenter;
import com.sydera.vip.rx.base.contract.MyMovieContract;
import com.sydera.vip.view.base.MvpBaseActivity;
import com.sydera.vip.view.pop.SubmitMoviePop;

import java.util.ArrayList;
import java.util.List;

public class MyMovieActivity extends MvpBaseActivity<MyMoviePresenter> implements MyMovieContract.View {

    @BindView(R.id.rv_movie)
    RecyclerView recyclerView;

    private List<MovieModel> datas;

    private LinearLayoutManager linearLayoutManager;

    private MyMovieAdapter adapter;

    private String umId;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_movie;
    }

    @Override
    public void initView() {
        // The push registration id is the only key this screen sends to the presenter, both for
        // loading and for submitting.
        umId = PushAgent.getInstance(getApplicationContext()).getRegistrationId();
        datas = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new MyMovieAdapter(this, datas);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new MyMovieAdapter.OnClick() {
            @Override
            public void onClick(MovieModel movieModel) {
                // Only statuses 0, 1 and 2 are handled. Statuses 0 and 2 just show a toast, 1
                // opens the player, and any other value does nothing.
                if (movieModel.getStatus() == 0) {
                    Toast.makeText(MyMovieActivity.this, "小编正在查找资源，请耐心等候", Toast.LENGTH_SHORT).show();
                } else if (movieModel.getStatus() == 1) {
                    // PlayerActivity splits "url" on commas into separate sources. It reads
                    // "progress" with getLongExtra and multiplies it by 1000, treating the value
                    // as seconds.
                    Intent intent = new Intent(MyMovieActivity.this, PlayerActivity.class);
                    intent.putExtra("url", movieModel.getUrls());
                    intent.putExtra("title", movieModel.getTitle());
                    intent.putExtra("id", movieModel.getId());
                    intent.putExtra("progress", movieModel.getPlayPer());
                    startActivity(intent);
                } else if (movieModel.getStatus() == 2) {
                    Toast.makeText(MyMovieActivity.this, "小编没有找到资源，非常抱歉", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDelete(String id) {
                // Deleting only calls the presenter. The list on screen changes only when success
                // is called again.
                mPresenter.delete(id);
            }
        });
        mPresenter.getData(umId);
    }

    @Override
    public void success(List<MovieModel> beans) {
        // The same list object the adapter was built with is cleared and refilled instead of the
        // field being replaced, so notifyDataSetChanged shows the new items. An empty result
        // leaves the list empty.
        datas.clear();
        for(MovieModel bean : beans) {
            datas.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void post(Runnable runnable) {
    }

    @OnClick(R.id.add)
    void add() {
        SubmitMoviePop dialog = new SubmitMoviePop(this,
                R.style.recommend_isntall_style);
        dialog.setOnSubmitListener(new SubmitMoviePop.OnSubmitListener() {
            @Override
            public void onSubmit(String title, Integer type) {
                MovieModel movie = new MovieModel();
                movie.setUmid(umId);
                movie.setTitle(title);
                movie.setType(type);
                // New entries start at status 0, in which tapping the item only shows a toast.
                movie.setStatus(0);
                mPresenter.submit(movie);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    public void onSubmitSuccess() {
        // Reloading with the same id makes the newly submitted entry appear in the list.
        mPresenter.getData(umId);
    }
}
