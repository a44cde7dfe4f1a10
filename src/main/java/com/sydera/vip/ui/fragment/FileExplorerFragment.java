/*
 * Shows a four-column grid of seven file categories, each with an icon, a name and a count taken
 * from FileCategoryHelper, and opens FileListActivity for the tapped category. initView creates
 * the helper and fills the list before it creates the adapter, so the adapter starts with all
 * seven entries and needs no change notice.
 */
package com.sydera.vip.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.sydera.fileExplore.FileCategoryHelper;
import com.sydera.vip.R;
import com.sydera.vip.adapter.FileSummaryAdapter;
import com.sydera.vip.base.BaseFragment;
import com.sydera.vip.model.bean.FileSummary;
import com.sydera.vip.ui.activity.FileListActivity;

import java.util.ArrayList;
import java.util.List;

public class FileExplorerFragment extends BaseFragment {

    private static FileExplorerFragment fragment;
    private FileSummaryAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Filled once in initView; initData only appends, so each further call would add another seven
     * entries.
     */
    private List<FileSummary> data;
    @BindView(R.id.file_rv)RecyclerView recyclerView;
    private FileCategoryHelper mFileCagetoryHelper;

    public static FileExplorerFragment getInstance() {
        if (fragment == null) {
            fragment = new FileExplorerFragment();
        }
        return fragment;
    }
    @Override
    protected int getXmlLayout() {
        return R.layout.fragment_file;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // the static instance is let go with its activity, so a new one gets a fresh fragment
        if (fragment == this) {
            fragment = null;
        }
    }
    @Override
    protected void initView(View view) {
        data = new ArrayList<>();
        // The helper must exist before initData runs, because initData reads its category counts.
        mFileCagetoryHelper = new FileCategoryHelper(getContext());
        initData();
        // Four columns place the seven categories in two rows, four and then three.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FileSummaryAdapter(getContext(), data);
        // VERTICAL orientation draws the divider drawable under each item.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FileSummaryAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position,FileSummary model) {
                Intent intent = new Intent(getActivity(), FileListActivity.class);
                intent.putExtra("title",model.getName());
                // index is the grid position, which follows the order in which initData adds
                // entries: 0 install packages, 1 archives, 2 video, 3 music, 4 pictures, 5
                // documents, 6 other; tapping music sends index 3 with the title 音乐.
                intent.putExtra("index",position);
                startActivity(intent);
            }
        });
    }
    private void initData(){
        // Refreshed once per initData call, before any of the seven counts is read.
        mFileCagetoryHelper.refreshCategoryInfo();
        FileSummary model = new FileSummary();
        model.setImage(R.mipmap.apk);
        model.setName("安装包");
        FileCategoryHelper.FileCategory mFileCategory = FileCategoryHelper.FileCategory.Apk;
        // Map lookup for this category; if the map had no entry, reading count below would throw
        // NullPointerException.
        FileCategoryHelper.CategoryInfo mCategoryInfo = mFileCagetoryHelper.getCategoryInfos().get(mFileCategory);
        // count reaches an int through its text form, so a value outside int range would throw
        // NumberFormatException and stop initView.
        model.setSize(Integer.parseInt(String.valueOf(mCategoryInfo.count)));
        data.add(model);
        FileSummary model1 = new FileSummary();
        model1.setImage(R.mipmap.zip);
        model1.setName("压缩文件");
        // Each block below repeats the same steps for the next category, reusing mFileCategory and
        // mCategoryInfo.
        mFileCategory = FileCategoryHelper.FileCategory.Zip;
        mCategoryInfo = mFileCagetoryHelper.getCategoryInfos().get(mFileCategory);
        model1.setSize(Integer.parseInt(String.valueOf(mCategoryInfo.count)));
        data.add(model1);
        FileSummary model2 = new FileSummary();
        model2.setImage(R.mipmap.video);
        model2.setName("视频");
        mFileCategory = FileCategoryHelper.FileCategory.Video;
        mCategoryInfo = mFileCagetoryHelper.getCategoryInfos().get(mFileCategory);
        model2.setSize(Integer.parseInt(String.valueOf(mCategoryInfo.count)));
        data.add(model2);
        FileSummary model3 = new FileSummary();
        model3.setImage(R.mipmap.music);
        model3.setName("音乐");
        mFileCategory = FileCategoryHelper.FileCategory.Music;
        mCategoryInfo = mFileCagetoryHelper.getCategoryInfos().get(mFileCategory);
        model3.setSize(Integer.parseInt(String.valueOf(mCategoryInfo.count)));
        data.add(model3);
        FileSummary model4 = new FileSummary();
        model4.setImage(R.mipmap.picture);
        model4.setName("图片");
        mFileCategory = FileCategoryHelper.FileCategory.Picture;
        mCategoryInfo = mFileCagetoryHelper.getCategoryInfos().get(mFileCategory);
        model4.setSize(Integer.parseInt(String.valueOf(mCategoryInfo.count)));
        data.add(model4);
        FileSummary model5 = new FileSummary();
        model5.setImage(R.mipmap.document);
        model5.setName("文档/小说");
        mFileCategory = FileCategoryHelper.FileCategory.Doc;
        mCategoryInfo = mFileCagetoryHelper.getCategoryInfos().get(mFileCategory);
        model5.setSize(Integer.parseInt(String.valueOf(mCategoryInfo.count)));
        data.add(model5);
        FileSummary model6 = new FileSummary();
        model6.setImage(R.mipmap.folder);
        model6.setName("其他");
        mFileCategory = FileCategoryHelper.FileCategory.Other;
        mCategoryInfo = mFileCagetoryHelper.getCategoryInfos().get(mFileCategory);
        model6.setSize(Integer.parseInt(String.valueOf(mCategoryInfo.count)));
        data.add(model6);
    }
}
