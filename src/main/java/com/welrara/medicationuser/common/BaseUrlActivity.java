package com.welrara.medicationuser.common;

import com.common.utils.StringUtils;
import com.welrara.medicationuser.base.BaseWebViewActivity;

/**
 * Shows the web page whose address comes in the MAIN_URL extra (a banner's or a category's link).
 * The title is the TITLE extra when given, else the page's own title once it is loaded.
 */
public class BaseUrlActivity extends BaseWebViewActivity {

    public static final String MAIN_URL = "MAIN_URL";
    public static final String TITLE = "TITLE";

    /**
     * Set in setNavigation. onPageTitle reads it so the page's own title never replaces a given
     * one.
     */
    private boolean titleGiven;

    @Override
    protected void setNavigation() {
        String title = StringUtils.nullToStr(getIntent().getStringExtra(TITLE));
        // An empty TITLE counts as not given.
        titleGiven = !title.isEmpty();
        setNavigationBack(title);
    }

    @Override
    public String getUrl() {
        return StringUtils.nullToStr(getIntent().getStringExtra(MAIN_URL));
    }

    @Override
    public void dolocgicFunc() {
        // An empty address only shows a toast. Nothing here stops the load.
        if (StringUtils.isEmpty(getUrl())) {
            showToastMsg("链接地址为空");
        }
    }

    @Override
    protected void onPageTitle(String title) {
        if (!titleGiven && !StringUtils.isEmpty(title)) {
            getNavigationBar().setAppWidgeTitle(title);
        }
    }
}
