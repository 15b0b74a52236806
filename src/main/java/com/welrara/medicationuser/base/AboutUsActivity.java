/*
 * Supplies a fixed page address and a back-arrow title to the shared web-view screen, and adds no
 * logic of its own.
 */
package com.welrara.medicationuser.base;

/**
 * <p>关于我们</p>
 */

public class AboutUsActivity extends BaseWebViewActivity {


    @Override
    public String getUrl() {
            return "http://www.maker.example/html/us/";
    }

    @Override
    public void dolocgicFunc() {
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("关于我们");
    }
}
