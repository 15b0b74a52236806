/*
 * Reads an address and a longitude/latitude pair from the intent and shows them as text. The
 * navigation button is enabled when either the address or the coordinates are present. The button
 * builds a geo: URI and lets the system choose a map app to open it. A missing coordinate arrives
 * as 0, and hasCoordinate is the single test for whether a point exists.
 */
package com.welrara.medicationuser.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.utils.StringUtils;
import com.welrara.medicationuser.R;

import java.util.Locale;

/**
 * A pharmacy's place: its address and coordinates (extras address, longitude, latitude), with a
 * button that hands the point to the device's map app for directions. No map is drawn here.
 */
public class LocationMapActivity extends BaseMvpActivity<BasePresenter> {

    public static final String ADDRESS = "address";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";

    private TextView tvAddress;
    private TextView tvCoordinate;
    private Button btnNavigation;
    private String address;
    private double longitude;
    private double latitude;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("药店位置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_map;
    }

    @Override
    protected void onViewCreated() {
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCoordinate = (TextView) findViewById(R.id.tv_coordinate);
        btnNavigation = (Button) findViewById(R.id.btn_navigation);
    }

    @Override
    protected void doLogicFunc() {
        address = StringUtils.nullToStr(getIntent().getStringExtra(ADDRESS));
        // Missing extras default to 0, which hasCoordinate reads as having no coordinate.
        longitude = getIntent().getDoubleExtra(LONGITUDE, 0);
        latitude = getIntent().getDoubleExtra(LATITUDE, 0);
        tvAddress.setText(address.isEmpty() ? "暂无地址" : address);
        if (hasCoordinate()) {
            // Locale.US keeps a dot as the decimal separator whatever the device language,
            // printing six places such as 116.397128.
            tvCoordinate.setText(String.format(Locale.US, "经度 %.6f  纬度 %.6f", longitude, latitude));
        } else {
            tvCoordinate.setText("暂无坐标");
        }
        // The button is disabled only when both the coordinates and the address are missing.
        btnNavigation.setEnabled(hasCoordinate() || !address.isEmpty());
        attachClickListener(btnNavigation);
    }

    private boolean hasCoordinate() {
        // Only the exact point 0,0 counts as missing, so latitude 0 with longitude 30 is still a
        // coordinate.
        return longitude != 0 || latitude != 0;
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == btnNavigation.getId()) {
            // geo:lat,lng?q=... marks the point (or searches the address) in a map app.
            String query = hasCoordinate()
                    ? String.format(Locale.US, "%f,%f(%s)", latitude, longitude, address)
                    : address;
            // Without coordinates the point is 0,0, and the map app has to rely on the address in
            // q.
            String point = hasCoordinate() ? String.format(Locale.US, "%f,%f", latitude, longitude) : "0,0";
            // Uri.encode escapes the spaces, parentheses, commas and Chinese characters in the
            // query.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + Uri.encode(query)));
            // Checks that some app can handle the intent first, because startActivity would
            // otherwise throw ActivityNotFoundException. With no such app a toast is shown
            // instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                showToastMsg("未找到地图应用");
            }
        }
    }
}
