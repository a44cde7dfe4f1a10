/*
 * Intro screen that pages through four full-screen image fragments and then hands over to
 * HomePageActivity. onCreate builds the list of fragments and gives it to the inner adapter, which
 * serves them by index. The pager's right-side callback and the skip button both end this activity
 * and start the home screen.
 */
package com.sydera.vip.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.sydera.vip.R;
import com.sydera.vip.ui.fragment.WelcomeFragment;
import com.sydera.vip.widget.layout.SlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    private List<Fragment> fragments = new ArrayList<>();
    private int criticalValue = 200;
    private int startX;
    private int currentPosition;
    private ImageView skipButton;
    private SlideViewPager viewPager;
    ViewPagerAdapter adapter;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        fragments.add(WelcomeFragment.newInstance(R.mipmap.index1));
        fragments.add(WelcomeFragment.newInstance(R.mipmap.index2));
        fragments.add(WelcomeFragment.newInstance(R.mipmap.index3));
        fragments.add(WelcomeFragment.newInstance(R.mipmap.index4));

        skipButton = findViewById(R.id.skip_button);
        viewPager = findViewById(R.id.viewPager);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every page alive, so swiping back never rebuilds a
        // fragment.
        viewPager.setOffscreenPageLimit(4);

        viewPager.setOnSideListener(new SlideViewPager.onSideListener() {
            @Override
            public void onLeftSide() {

            }

            @Override
            public void onRightSide() {
                // finish() only marks the activity to close, so the start below still runs, and
                // the intro is not left on the back stack to return to.
                finish();
                Intent intent = new Intent(WelcomeActivity.this, HomePageActivity.class);
                startActivity(intent);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(WelcomeActivity.this, HomePageActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Holds the caller's list, not a copy, so getItem and getCount follow any later change to it;
     * a position must lie between 0 and size-1 or datas.get throws.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> datas;
        public ViewPagerAdapter(FragmentManager fm, List<Fragment> datas) {
            super(fm);
            this.datas = datas;
        }
        @Override
        public Fragment getItem(int position) {
            return datas.get(position);
        }
        @Override
        public int getCount() {
            return datas.size();
        }
    }
}
