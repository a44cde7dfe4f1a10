/*
 * A fragment that shows one drawable as a full-screen image. newInstance stores the resource id in
 * the arguments bundle, and onCreateView builds a centre-cropped ImageView from it, so create it
 * only through newInstance.
 */
package com.sydera.vip.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One intro page: a single full-screen picture.
 */
public class WelcomeFragment extends Fragment {

    private static final String ARG_IMAGE = "image";

    /**
     * Keeping the id in the arguments rather than in a field lets it survive the system recreating
     * the fragment.
     */
    public static WelcomeFragment newInstance(int imageRes) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole view while keeping the aspect ratio, trimming the edges that
        // overflow.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getArguments() is null for a fragment built with the plain constructor, and then this
        // line throws.
        image.setImageResource(getArguments().getInt(ARG_IMAGE));
        return image;
    }
}
