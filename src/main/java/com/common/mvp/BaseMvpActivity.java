package com.common.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.common.R;
import com.common.listener.OnOnceClickListener;
import com.common.rxbus.RxManager;
import com.common.utils.ActivityStack;
import com.common.utils.AppUtils;
import com.common.utils.SPUtils;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.loadingView.LoadingLayout;
import com.common.widget.navigation.NavigationBar;
import com.common.widget.navigation.WidgetButton;
import com.common.widget.toast.ToastManager;

/**
 * Base of every screen. It wraps the subclass's layout under a title bar (hidden until the
 * subclass uses it) inside a {@link LoadingLayout} for the loading / empty / error states, creates
 * and attaches the presenter, and then calls, in this order: {@link #hideStatusBar()},
 * {@link #setStatusBar()}, {@link #setNavigation()}, {@link #onViewCreated()} and
 * {@link #doLogicFunc()}. On destroy the presenter is detached and every subscription dropped.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends AppCompatActivity implements BaseMView {

    protected Context context;
    protected P presenter;
    protected RxManager rxManager = new RxManager();
    /** Page to request next, from 1. */
    protected int mPageIndex = 1;
    /** 0 while refreshing (the reply replaces the list), 1 while loading more (it is appended). */
    protected int mIsRefreshOrLoadMore = 0;
    /** True once a page came back short, so there is nothing more to load. */
    protected boolean mIsHasNoData = false;

    private NavigationBar navigationBar;
    private LoadingLayout loadingLayout;
    private Dialog progressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for subclasses and for the presenter.
        context = this;
        // Done before any subclass code, which may already use these utilities.
        initUtils(getApplicationContext());
        // Removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        // Attached before any hook runs, so doLogicFunc can already use the presenter. Null is
        // allowed.
        presenter = createPresenterInstance();
        if (presenter != null) {
            presenter.attachView(this, this);
        }
        // Both hooks must run before setContentView: Android refuses window features requested
        // after content has been added.
        hideStatusBar();
        setStatusBar();
        setContentView(R.layout.common_base_layout);
        navigationBar = findViewById(R.id.common_navigation_bar);
        loadingLayout = findViewById(R.id.common_loading_layout);
        // Inflated with loadingLayout as parent so its layout params apply, then added by hand
        // because attachToRoot is false.
        loadingLayout.addView(LayoutInflater.from(this).inflate(getLayoutId(), loadingLayout, false));
        // onViewCreated finds the views that doLogicFunc then fills. This order is the contract
        // for subclasses.
        setNavigation();
        onViewCreated();
        doLogicFunc();
    }

    /**
     * The screen's presenter, or null for a screen without one.
     */
    protected abstract P createPresenterInstance();

    protected abstract int getLayoutId();

    /**
     * Looks up the views of the layout.
     */
    protected abstract void onViewCreated();

    /**
     * Fills the views, sets listeners and starts the first requests.
     */
    protected abstract void doLogicFunc();

    /**
     * Runs before the layout is set; by default drops the window title.
     */
    protected void hideStatusBar() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Runs before the layout is set; by default paints the status bar in the title bar's colour.
     */
    protected void setStatusBar() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.common_accent));
    }

    /**
     * Sets up the title bar, e.g. with {@link #setNavigationBack(String)}; by default there is none.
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
        // Every caller, including setNavigationBack, shows the bar as a side effect.
        navigationBar.setVisibility(View.VISIBLE);
        return navigationBar;
    }

    /**
     * A title bar with a back button that closes the screen, and no title.
     */
    protected void setNavigationBack() {
        setNavigationBack(null, null);
    }

    /**
     * A title bar with the title and a back button that closes the screen.
     */
    protected void setNavigationBack(String title) {
        setNavigationBack(title, null);
    }

    /**
     * A title bar with the title and a back button that runs listener (closes the screen when
     * listener is null).
     */
    protected void setNavigationBack(String title, View.OnClickListener listener) {
        WidgetButton back = new WidgetButton(this);
        back.setBackgroundResource(R.mipmap.icon_back_white);
        // The default back button ignores a quick second tap, so one double tap never goes back
        // twice.
        back.setOnClickListener(listener != null ? listener : new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                onBackPressed();
            }
        });
        getNavigationBar().setLeftMenu(back);
        if (title != null) {
            // The bar was made visible by getNavigationBar just above.
            navigationBar.setAppWidgeTitle(title);
        }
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

    /**
     * This screen, for code that is written against fragments.
     */
    public Activity getActivity() {
        return this;
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void showToastMsg(String msg) {
        // A null or empty message shows nothing.
        if (msg == null || msg.isEmpty()) {
            return;
        }
        // The application's context: screens show their result after they have started to close.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressingDialog() {
        // A dialog cannot be shown over a closing screen, so nothing is shown then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Built once and reused. Later calls only show it again.
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.common_progress_dialog);
            // Outside touches do not close it. Back still does, since it stays cancelable.
            progressDialog.setCanceledOnTouchOutside(false);
            if (progressDialog.getWindow() != null) {
                // Transparent, so only the layout's own content shows.
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        // Repeated calls while it is showing do nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a message dialog (two buttons, both closing it, until the caller changes them).
     */
    public CommonDialog newCommonDialog(String msg) {
        CommonDialog dialog = new CommonDialog(this, msg);
        // The dialog is returned even when it is not shown, so callers can still set it up.
        if (!isFinishing()) {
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
        // The listener is set before the error state shows, so its retry action is already active.
        loadingLayout.setOnReloadListener(listener);
        loadingLayout.showError();
    }

    @Override
    public void statusNoNetwork() {
        loadingLayout.showNoNetwork();
    }

    /**
     * The trimmed text of the field, "" when there is none.
     */
    public String getEditTextStr(EditText editText) {
        return getTextViewStr(editText);
    }

    /**
     * The trimmed text of the view, "" when there is none.
     */
    public String getTextViewStr(TextView textView) {
        // A view with no text gives "" instead of null.
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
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
    public void setTextViewVisibe(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        // Whitespace-only text counts as empty. A hidden view keeps its old text.
        if (text == null || text.toString().trim().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed while the window still exists. Subscriptions go before the
        // presenter is detached, so no reply reaches the view afterwards.
        dismissProgressDialog();
        rxManager.clear();
        if (presenter != null) {
            presenter.detachView();
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Gives the context-needing utilities the application context, in case the application has
     * not done it.
     */
    static void initUtils(Context appContext) {
        // Shared with BaseMvpFragment, which calls it from onAttach.
        AppUtils.init(appContext);
        SPUtils.init(appContext);
        ToastManager.init(appContext);
    }
}
