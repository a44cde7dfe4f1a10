/*
 * Callbacks that every view offers its presenters: error message, error, empty, loading and main
 * states, night mode and posting a Runnable.
 */
package com.sydera.vip.rx.base;

public interface BaseView {

    void showErrorMsg(String msg);

    void stateError(Throwable e);

    void stateEmpty();

    void stateLoading();

    void stateMain();

    void useNightMode(boolean isNight);

    void post(Runnable runnable);
}
