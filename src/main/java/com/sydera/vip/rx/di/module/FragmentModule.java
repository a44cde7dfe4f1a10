package com.sydera.vip.rx.di.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.sydera.vip.rx.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment's activity at the time of the first call; null before it is attached.
     */
    @Provides
    @FragmentScope
    public Activity provideActivity() {
        // FragmentModule_ProvideActivityFactory rejects null, so resolving Activity before attach
        // throws NullPointerException.
        return fragment.getActivity();
    }
}
