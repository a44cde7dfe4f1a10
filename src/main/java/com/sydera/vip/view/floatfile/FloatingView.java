/*
 * Keeps one app-wide floating player view that outlives screen changes, held by a lazily made
 * singleton. add() builds the view, using the remembered container's context or the app context,
 * and puts it on that container if there is one. attach() records a screen's content frame and
 * moves the view onto it, and detach() takes the view off and forgets the frame. Layout params and
 * the listener are stored, so a view built later gets them too. remove() clears the field first,
 * then stops, unparents and releases the old view.
 */
package com.sydera.vip.view.floatfile;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydera.vip.App;

import java.lang.ref.WeakReference;

/**
 * Keeps the one floating player of the app. The player view lives on while screens change:
 * attach(activity) puts it on a screen's content view and detach(activity) takes it off again,
 * add() creates it and remove() stops and drops it.
 */
public class FloatingView implements IFloatingView {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance under the
     * double-checked locking in get().
     */
    private static volatile FloatingView mInstance;

    private EnFloatingView mEnFloatingView;
    /**
     * Weak so the singleton does not keep a closed screen's content frame, and with it its
     * activity, alive; getContainer() returns null once it is cleared.
     */
    private WeakReference<FrameLayout> mContainer;
    /**
     * Built once from getParams() and given to every player view this instance creates, until
     * layoutParams() replaces it.
     */
    private ViewGroup.LayoutParams mLayoutParams = getParams();
    private MagnetViewListener mMagnetViewListener;

    private FloatingView() {
    }

    public static FloatingView get() {
        // The first check skips the lock on every call after creation; the second stops two racing
        // threads from each making an instance.
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public FloatingView remove() {
        // Nothing to tear down when no view exists, so calling remove() twice is harmless.
        if (mEnFloatingView == null) {
            return this;
        }
        EnFloatingView view = mEnFloatingView;
        // The field is cleared before teardown, so getView() and bookInfo() already see no view
        // while closeFloat() and onRemove() run.
        mEnFloatingView = null;
        // Stops the player so no audio keeps playing once the float is gone
        view.closeFloat();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Runs only after the view has been taken off its parent.
        view.onRemove();
        return this;
    }

    @Override
    public FloatingView add() {
        ensureFloatingView();
        return this;
    }

    /**
     * Creates the player view once and shows it on the screen it is attached to, if any.
     */
    private void ensureFloatingView() {
        // Locking on the instance means two concurrent add() calls create only one view.
        synchronized (this) {
            if (mEnFloatingView != null) {
                return;
            }
            FrameLayout container = getContainer();
            // Without a remembered screen the view is built on the app context and stays
            // unparented until a later attach() adds it.
            Context context = container != null ? container.getContext() : App.getAppContext();
            EnFloatingView view = new EnFloatingView(context);
            view.setLayoutParams(mLayoutParams);
            view.setMagnetViewListener(mMagnetViewListener);
            mEnFloatingView = view;
            if (container != null) {
                container.addView(view);
            }
        }
    }

    @Override
    public FloatingView attach(Activity activity) {
        // getActivityRoot() gives null for a null activity or a non-FrameLayout content view, and
        // attach(null) then changes nothing.
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container == null) {
            return this;
        }
        // The frame is remembered even when no view exists yet, so a later add() places the new
        // view on it.
        mContainer = new WeakReference<>(container);
        if (mEnFloatingView == null || mEnFloatingView.getParent() == container) {
            return this;
        }
        // A view can have only one parent and addView throws if it already has one, so it is first
        // taken off the previous screen.
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        container.addView(mEnFloatingView);
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        // Detaching a screen the view is not on leaves the view where it is.
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        // Forgets the frame only if it is the remembered one, so a screen detaching after the next
        // one attached does not drop the newer frame.
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public EnFloatingView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView bookInfo(String img, String bookName, String mp3Url, int proJindu, int playIndex) {
        if (mEnFloatingView != null) {
            mEnFloatingView.bookInfo(img, bookName, mp3Url, proJindu, playIndex);
        }
        return this;
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        // android.R.id.content is the frame that holds the activity's own layout.
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    /**
     * Default place: bottom left corner of the screen, above the bottom tool bar.
     */
    private static FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // Margins are raw pixels, 13 on the left and 150 at the bottom, with no dp conversion.
        params.setMargins(13, params.topMargin, params.rightMargin, 150);
        return params;
    }
}
