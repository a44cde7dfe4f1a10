package com.sydera.vip.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the fragments: inflates the layout the subclass names and hands the view to initView.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getXmlLayout(), container, false);
        // Bound fields are set before initView runs.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    protected abstract int getXmlLayout();

    protected abstract void initView(View view);
}
