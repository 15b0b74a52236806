package com.welrara.medicationuser.base;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.utils.StringUtils;
import com.welrara.medicationuser.R;

/**
 * A screen showing one web page, the one {@link #getUrl()} names. Links open inside the page and
 * back steps back through the visited pages before it closes the screen. Subclasses set the
 * title in setNavigation and add their own work in {@link #dolocgicFunc()}.
 */
public abstract class BaseWebViewActivity extends BaseMvpActivity<BasePresenter> {

    protected WebView webView;
    private ProgressBar progressBar;

    /**
     * The address of the page to show.
     */
    public abstract String getUrl();

    /**
     * Runs after the page started loading.
     */
    public abstract void dolocgicFunc();

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    protected void onViewCreated() {
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
    }

    @Override
    protected void doLogicFunc() {
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are on for every page this screen shows.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the next setting, the page is laid out at its own viewport width and
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in this view; other schemes (tel:, mailto:...) are not opened.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                // True for every address: http(s) is loaded again above by hand, anything else
                // goes nowhere.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown again for each page, including links followed inside the view.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Passes each page's title to subclasses through onPageTitle.
                onPageTitle(title);
            }
        });
        // A blank or all-space address shows the empty state instead of loading.
        String url = StringUtils.nullToStr(getUrl()).trim();
        if (url.isEmpty()) {
            statusEmpty();
        } else {
            webView.loadUrl(url);
        }
        // Runs whether or not a page was loaded.
        dolocgicFunc();
    }

    /**
     * The loaded page's title; nothing by default.
     */
    protected void onPageTitle(String title) {
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the visited pages; only with no history does the screen
        // close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // Drops the chrome client so progress and title callbacks stop reaching this screen
            // before the view is destroyed.
            webView.setWebChromeClient(null);
            webView.destroy();
        }
        super.onDestroy();
    }
}
