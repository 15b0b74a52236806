/*
 * Extends BaseView with one call per screen state: loading, content, empty, error, retry with a
 * reload listener, and no network.
 */
package com.common.mvp;

import com.common.widget.loadingView.LoadingLayout;

public interface BaseMView extends BaseView{

    void statusLoading();

    void statusContent();

    void statusEmpty();

    void statusError();

    void statusReTry(LoadingLayout.OnReloadListener listener);

    void statusNoNetwork();
}
