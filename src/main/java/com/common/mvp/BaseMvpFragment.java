package com.common.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.R;
import com.common.listener.OnOnceClickListener;
import com.common.rxbus.RxManager;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.loadingView.LoadingLayout;
import com.common.widget.navigation.NavigationBar;

/**
 * Base of every fragment, the counterpart of {@link BaseMvpActivity}: the subclass's layout sits
 * under a title bar (hidden until used) inside a {@link LoadingLayout}. The view is made once, on
 * the first {@link #onCreateView}, and then kept while the fragment lives; making it calls
 * {@link #setStatusBar()} (where subclasses read their arguments), {@link #setNavigation()},
 * {@link #onViewCreated(View)} and {@link #doLogicFunc()}. On destroy the presenter is detached
 * and every subscription dropped.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseMView {

    protected Context context;
    protected P presenter;
    protected RxManager rxManager = new RxManager();
    /** Page to request next, from 1. */
    protected int mPageIndex = 1;
    /** 0 while refreshing (the reply replaces the list), 1 while loading more (it is appended). */
    protected int mIsRefreshOrLoadMore = 0;
    /** True once a page came back short, so there is nothing more to load. */
    protected boolean mIsHasNoData = false;

    private View rootView;
    private NavigationBar navigationBar;
    private LoadingLayout loadingLayout;
    private Dialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved at attach, before onCreate, so the presenter gets a context. It stays null before
        // attach.
        this.context = context;
        BaseMvpActivity.initUtils(context.getApplicationContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenterInstance();
        if (presenter != null) {
            // The presenter is attached before the view exists.
            presenter.attachView(this, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept when the fragment's view is rebuilt, for example by a pager. It is
        // first taken off its old parent, because a view can have only one parent. The hooks do
        // not run again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // attachToRoot is false: the container adds the view itself.
        rootView = inflater.inflate(R.layout.common_base_layout, container, false);
        navigationBar = rootView.findViewById(R.id.common_navigation_bar);
        loadingLayout = rootView.findViewById(R.id.common_loading_layout);
        // Inflated with loadingLayout as parent so its layout params apply.
        View content = inflater.inflate(getLayoutId(), loadingLayout, false);
        loadingLayout.addView(content);
        // setStatusBar runs first, so arguments read there are ready for the other hooks.
        setStatusBar();
        setNavigation();
        onViewCreated(content);
        doLogicFunc();
        return rootView;
    }

    /**
     * The fragment's presenter, or null for one without.
     */
    protected abstract P createPresenterInstance();

    protected abstract int getLayoutId();

    /**
     * Looks up the views of the layout, given its root.
     */
    protected abstract void onViewCreated(View view);

    /**
     * Fills the views, sets listeners and starts the first requests.
     */
    protected abstract void doLogicFunc();

    /**
     * Runs first when the view is made; subclasses read their arguments here.
     */
    protected void setStatusBar() {
    }

    /**
     * Sets up the title bar through {@link #getNavigationBar()}; by default there is none.
     */
    protected void setNavigation() {
    }

    /**
     * Clicks of the views given to {@link #attachClickListener(View)}.
     */
    protected void onViewClicked(View view) {
    }

    /**
     * The title bar above the layout; using it makes it visible.
     */
    public NavigationBar getNavigationBar() {
        navigationBar.setVisibility(View.VISIBLE);
        return navigationBar;
    }

    /**
     * Sends the view's clicks, minus quick repeats, to {@link #onViewClicked(View)}.
     */
    protected void attachClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                onViewClicked(v);
            }
        });
    }

    public void gotoActivity(Class<?> cls) {
        // Uses the context from onAttach, which is null before attach.
        startActivity(new Intent(context, cls));
    }

    @Override
    public void showToastMsg(String msg) {
        // Nothing is shown before attach, when context is still null.
        if (msg == null || msg.isEmpty() || context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressingDialog() {
        Activity activity = getActivity();
        // Inside a BaseMvpActivity the screen's one dialog is used, so the fragment and its screen
        // share a single spinner.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).showProgressingDialog();
            return;
        }
        // Otherwise the fragment keeps its own dialog over its activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(activity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.common_progress_dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        Activity activity = getActivity();
        // Inside a BaseMvpActivity this also closes a dialog the screen itself showed, because
        // that dialog is shared.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).dismissProgressDialog();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a message dialog (two buttons, both closing it, until the caller changes them).
     */
    public CommonDialog newCommonDialog(String msg) {
        return newCommonDialog(msg, true);
    }

    /**
     * As {@link #newCommonDialog(String)}; cancelable false keeps it open on back and outside
     * touches.
     */
    public CommonDialog newCommonDialog(String msg, boolean cancelable) {
        // context is null before attach.
        CommonDialog dialog = new CommonDialog(context, msg, cancelable);
        Activity activity = getActivity();
        // Shown only while attached to a screen that is not closing. It is returned either way.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void statusLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void statusContent() {
        loadingLayout.showContent();
    }

    @Override
    public void statusEmpty() {
        loadingLayout.showEmpty();
    }

    @Override
    public void statusError() {
        loadingLayout.showError();
    }

    @Override
    public void statusReTry(LoadingLayout.OnReloadListener listener) {
        loadingLayout.setOnReloadListener(listener);
        loadingLayout.showError();
    }

    @Override
    public void statusNoNetwork() {
        loadingLayout.showNoNetwork();
    }

    /**
     * Shows text in the view, "" for null.
     */
    public void setTextView(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    /**
     * Shows text in the view, or hides the view when the text is empty.
     */
    public void setTextViewVisible(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        if (text == null || text.toString().trim().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Only the fragment's own dialog is closed. One shown through a BaseMvpActivity stays
        // until that screen closes it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        rxManager.clear();
        if (presenter != null) {
            presenter.detachView();
        }
        // Drops the kept view along with the fragment.
        rootView = null;
        super.onDestroy();
    }
}
