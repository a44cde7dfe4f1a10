package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Part of the RxPermissions stand-in: a view-less fragment that makes the permission requests and
 * turns each answer into one Boolean (true when all were granted).
 */
public class RxPermissionsFragment extends Fragment {

    /**
     * Unlike the library's retained fragment, this map is lost on recreation, dropping late
     * results.
     */
    private final SparseArray<AsyncSubject<Boolean>> mPending = new SparseArray<>();
    private int mNextRequestCode = 1;

    Observable<Boolean> request(String[] permissions) {
        int requestCode = mNextRequestCode++ & 0xff;
        AsyncSubject<Boolean> subject = AsyncSubject.create();
        mPending.put(requestCode, subject);
        requestPermissions(permissions, requestCode);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AsyncSubject<Boolean> subject = mPending.get(requestCode);
        if (subject == null) {
            return;
        }
        mPending.remove(requestCode);
        // An empty result means the request was interrupted, which counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}
