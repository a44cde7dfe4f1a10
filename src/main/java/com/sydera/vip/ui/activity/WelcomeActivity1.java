/*
 * Alternative intro screen that prepares four image fragments and a horizontally scrolling
 * RecyclerView, with a skip button that ends this activity and opens HomeActivity rather than
 * HomePageActivity. MyAdapter serves items from its own list, which starts empty.
 */
package com.sydera.vip.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydera.vip.R;
import com.sydera.vip.ui.fragment.WelcomeFragment;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity1 extends AppCompatActivity {

    private List<Fragment> fragments = new ArrayList<>();
    private int criticalValue = 200;
    private int startX;
    private int currentPosition;
    private ImageView skipButton;
    private RecyclerView recyclerView;
    MyAdapter adapter;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome1);
        fragments.add(WelcomeFragment.newInstance(R.mipmap.index1));
        fragments.add(WelcomeFragment.newInstance(R.mipmap.index2));
        fragments.add(WelcomeFragment.newInstance(R.mipmap.index3));
        fragments.add(WelcomeFragment.newInstance(R.mipmap.index4));

        skipButton = findViewById(R.id.skip_button);
        recyclerView = findViewById(R.id.recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // HORIZONTAL lays items out side by side, so the list scrolls left and right like a pager.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the other intro screen: this activity is finished first and the
                // next one is started, so back does not return here.
                finish();
                Intent intent = new Intent(WelcomeActivity1.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Keeps its own untyped list, separate from the activity's fragments; the constructor gives it
     * an empty list.
     */
    class MyAdapter extends RecyclerView.Adapter{
        private List datas;
        public MyAdapter(){
            datas = new ArrayList();
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Counts a null list as empty, so the RecyclerView asks for no rows in that case or
            // while the list has no items.
            return datas == null ? 0 : datas.size();
        }
    }
}
