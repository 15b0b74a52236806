package com.common.mvp;

import android.content.Context;

import com.common.rxbus.RxManager;

/**
 * Base of every presenter: the view it drives, the screen's context and the manager that holds
 * its requests. The screen attaches it on creation and detaches it on destroy, which drops the
 * pending requests.
 *
 * @param <V> the view contract the screen implements
 */
public abstract class BasePresenter<V> {

    protected V mView;
    protected Context context;
    protected RxManager rxManager = new RxManager();

    /**
     * Called once by the screen on creation. The context is the screen's.
     */
    public void attachView(V view, Context context) {
        this.mView = view;
        this.context = context;
    }

    public void detachView() {
        // Pending requests are dropped before the view is cleared, so none reaches the view
        // afterwards. After this, mView is null.
        rxManager.clear();
        mView = null;
    }
}
