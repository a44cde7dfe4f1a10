/*
 * Hosts a two-tab pager for downloads and files, under a bar showing internal storage use. Nothing
 * is built until the read and write storage permissions are held. initView checks them and runs
 * init at once if both are granted; otherwise it makes a request with code 1024, whose callback
 * either runs init or shows a toast and closes. init creates the fragments, the pager adapter and
 * the tabs, then fills the storage bar.
 */
package com.sydera.vip.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sydera.fileExplore.Util;
import com.sydera.vip.R;
import com.sydera.vip.adapter.MyFragmentPagerAdapter;
import com.sydera.vip.ui.fragment.DownLoadFragment;
import com.sydera.vip.ui.fragment.FileExplorerFragment;
import com.sydera.vip.view.base.BaseSupportActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileExplorerActivity extends BaseSupportActivity{
    @BindView(R.id.tab_layout) TabLayout tabs;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.internal_progress)
	ProgressBar internalProgress;
    @BindView(R.id.internal_storage)
	TextView storage;

	private MyFragmentPagerAdapter adapter;
	private ArrayList<Fragment> fragments;
	//标签页的标题
	private String[] titles = new String[]{"下载","文件"};
	@Override
	public int getLayoutResource() {
		return R.layout.activity_file_explorer;
	}

	@Override
	public void initView() {
		//获取SD卡的权限
		checkAndRequestPermission();
	}

	private void init(){
		// Fragment order must match titles: index 0 is downloads and index 1 is the file browser.
		fragments = new ArrayList<>();
		fragments.add(DownLoadFragment.getInstance());
		fragments.add(FileExplorerFragment.getInstance());
		//设置标题显示方式
		tabs.setTabMode(TabLayout.MODE_FIXED);
		adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
		// The adapter is set before the tabs are linked, so setupWithViewPager can build one tab
		// per adapter page.
		viewPager.setAdapter(adapter);
		//将tabs和ViewPager链接起来，当一方发生变化时，另一方同步变化。
		tabs.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(0);
		adapter.notifyDataSetChanged();
		// Runs here, after the permission check, so storage is read only once access is granted.
		getInternalFile();

		//返回按钮设置监听事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileExplorerActivity.this.finish();
			}
		});
	}

	@TargetApi(23)
	private void checkAndRequestPermission() {
		List<String> lackedPermission = new ArrayList<String>();
		lackedPermission.clear();
		if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
			lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
			lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (lackedPermission.size() == 0) {
			init();
		} else {
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
			// Only the missing permissions are requested, in a single call, with code 1024, which
			// the callback checks.
			requestPermissions(requestPermissions, 1024);
		}
	}

	// 请求权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// init() runs only when every permission of request 1024 was granted; otherwise the
		// toast-and-finish path runs.
		boolean granted = grantResults.length > 0;
		// An empty result array, as when the request is interrupted, leaves granted false and so
		// takes the finish path.
		for (int grantResult : grantResults) {
			granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
		}
		if(requestCode == 1024 && granted){
			init(); //初始化事件
		} else {
			// 给出提示并且finish当前activity
			Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void post(Runnable runnable) {

	}
	// 显示内部存储空间的使用情况
	public void getInternalFile() {
		Util.SDCardInfo sdCardInfo = Util.getSDCardInfo();
		long used = sdCardInfo.total - sdCardInfo.free;
		// The label shows free space over total, both formatted by Util.convertStorage.
		storage.setText("内部存储"
				+ "  可用:" + Util.convertStorage(sdCardInfo.free)
				+ "/共:" + Util.convertStorage(sdCardInfo.total));
		// Percent used, truncated toward zero: with 64 GB total and 16 GB free, used is 48 GB and
		// the bar gets 75.
		int progress = (int) ((used * 1.0 / sdCardInfo.total) * 100);
		internalProgress.setProgress(progress);
	}

	// 获取指定路径的存储空间信息
	private Map<String,String> getMemoryInfo(File pathFile) {
		// Returns five entries for the given path: total, available and used space as readable
		// sizes, plus the raw total and used byte counts as strings.
		Map<String,String> map = new HashMap<>();
		// Sizes are block counts times block size; used blocks are total minus available, so
		// reserved blocks that apps cannot use count as used.
		StatFs statFs = new StatFs(pathFile.getPath());
		//获取block的大小
		long blockSize = statFs.getBlockSizeLong();
		//获取总block数
		long totalBlock = statFs.getBlockCountLong();
		//可用的block数量
		long availableBlock = statFs.getAvailableBlocksLong();
		// 已用的数量
		long useBlock = totalBlock - availableBlock;
		// 总空间
		String totalMemory = Formatter.formatFileSize(this, totalBlock * blockSize);
		// 可用空间
		String availableMemory = Formatter.formatFileSize(this, availableBlock * blockSize);
		// 已用空间
		String useMemory = Formatter.formatFileSize(this, useBlock * blockSize);
		map.put("totalMemory", totalMemory);
		map.put("availableMemory", availableMemory);
		map.put("usedMemory", useMemory);
		map.put("total", String.valueOf(totalBlock * blockSize));
		map.put("used", String.valueOf(useBlock * blockSize));
		return map;
	}

}
