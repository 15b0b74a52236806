/*
 * Builds the city-choice screen from three sources: the located city name kept in DataCenter, hot
 * cities fetched over the network, and the full city list, which is read and sorted on an io
 * thread. The cities list is shared by the adapter, the item clicks and the index bar. Its slot 0
 * is a blank placeholder added before anything else, so each loaded city's index in cities is also
 * its list position. The index bar is built only after the sorted cities are in place, because its
 * jump positions depend on that order.
 */
package com.welrara.medicationuser.common.city;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.CityHotBean;
import com.common.retrofit.entity.resultImpl.CityEntity;
import com.common.retrofit.entity.resultImpl.CityLocalBean;
import com.common.retrofit.methods.CityMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.google.gson.Gson;
import com.welrara.medicationuser.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Choosing the city the home tab lists pharmacies for: the located city, the hot cities and every
 * city of city_area.json in pinyin order with a letter index. The chosen name goes back as the
 * "LOCATION_CHECK_SUCCESS" event and the screen closes.
 */
public class CityListActivity extends BaseMvpActivity<BasePresenter> {

    /** Hot cities of the city-choice list. */
    private static final int HOT_CITY_TYPE = 1;

    private TextView tvCurrentCity;
    private ListView lvCity;
    private LinearLayout llIndex;
    private TextView tvIndexLetter;
    private LocationListAdapter adapter;
    /** Position 0 stands for the hot-city header the adapter draws there. */
    private final List<City> cities = new ArrayList<>();
    /**
     * The adapter gets this list when it is created; the hot-city response is handed to
     * adapter.setHisCity rather than added here.
     */
    private final List<CityHotBean> hotCities = new ArrayList<>();
    /**
     * The same parser serves readCities on the io thread and setIndexBar on the main thread; its
     * tables are filled in its constructor and only read afterwards.
     */
    private final CharacterParser characterParser = CharacterParser.getInstance();

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("选择城市");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void onViewCreated() {
        // The loading state lasts until loadCities ends, whether it succeeds or fails.
        statusLoading();
        tvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        lvCity = (ListView) findViewById(R.id.lv_city);
        llIndex = (LinearLayout) findViewById(R.id.ll_index);
        tvIndexLetter = (TextView) findViewById(R.id.tv_index_letter);
    }

    @Override
    protected void doLogicFunc() {
        String located = DataCenter.getInstance().getCityName();
        tvCurrentCity.setText("当前定位城市：" + (StringUtils.isEmpty(located) ? "未定位" : located));
        attachClickListener(tvCurrentCity);
        // The placeholder goes in before the adapter is built, so position 0 exists from the start
        // and the loaded cities are appended after it.
        cities.add(new City("", ""));
        adapter = new LocationListAdapter(context, cities, hotCities);
        lvCity.setAdapter(adapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row, so a tap there chooses nothing.
                if (position > 0) {
                    chooseCity(cities.get(position).getName());
                }
            }
        });
        // The two loads run independently, and either may finish first; the hot-city result does
        // not touch cities or the index bar.
        loadCities();
        reqHotCities();
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == tvCurrentCity.getId()) {
            String located = DataCenter.getInstance().getCityName();
            // Without a located city, tapping the line does nothing.
            if (!StringUtils.isEmpty(located)) {
                chooseCity(located);
            }
        }
    }

    private void chooseCity(String name) {
        // Whoever listens for this key receives the bare city name; the screen then closes through
        // the normal back path.
        RxBus.getDefault().post(new RxKeyEvent("LOCATION_CHECK_SUCCESS", name));
        onBackPressed();
    }

    private void reqHotCities() {
        CommonSubscriber<List<CityHotBean>> subscriber = new CommonSubscriber<>(
                new SubscriberListener<List<CityHotBean>>() {
                    @Override
                    public void onNext(List<CityHotBean> list) {
                        adapter.setHisCity(list);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // The list works without hot cities; the header stays hidden.
                    }
                });
        CityMethods.getInstance().defaultHostCity(subscriber, HOT_CITY_TYPE);
        rxManager.add(subscriber);
    }

    /**
     * Reads the cities (level "2" rows of city_area.json, or the copy DataCenter holds) off the
     * main thread and orders them by their initials.
     */
    private void loadCities() {
        // readCities does file and JSON work, so it runs on an io thread; the result comes back on
        // the main thread, where cities and the views may be changed.
        rxManager.add(Observable.fromCallable(new Callable<List<City>>() {
            @Override
            public List<City> call() {
                return readCities();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<City>>() {
                    @Override
                    public void call(List<City> list) {
                        // setIndexBar must come after this addAll, because it reads the jump
                        // positions from the filled and sorted list.
                        cities.addAll(list);
                        adapter.notifyDataSetChanged();
                        setIndexBar();
                        statusContent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading state still ends, and the list keeps only its
                        // placeholder row, with no index bar.
                        statusContent();
                        showToastMsg("城市列表读取失败");
                    }
                }));
    }

    private List<City> readCities() {
        // The parsed file is kept in DataCenter, so later opens skip reading and parsing the asset
        // again.
        CityLocalBean bean = DataCenter.getInstance().getCityLocalBean();
        if (bean == null) {
            String json = StringUtils.getLocalJson(context, "city_area.json");
            // A missing or empty asset leaves bean null, and the screen then shows no cities.
            bean = StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, CityLocalBean.class);
            if (bean != null) {
                DataCenter.getInstance().setCityLocalBean(bean);
            }
        }
        // A name that appears on several rows is kept once, at its first place; because
        // Collections.sort is stable, cities that tie completely keep this file order.
        Set<String> names = new LinkedHashSet<>();
        if (bean != null && bean.getRECORD() != null) {
            for (CityEntity entity : bean.getRECORD()) {
                String name = StringUtils.nullToStr(entity.getArea()).trim();
                // Skips the placeholder rows some provinces have instead of cities.
                if (StringUtils.isNotNullAndEqual(entity.getLevel(), "2") && !name.isEmpty()
                        && !name.contains("辖") && !name.equals("县")) {
                    names.add(name);
                }
            }
        }
        List<City> list = new ArrayList<>();
        for (String name : names) {
            // Each city carries its initials, for example 南京市 becomes "NJS"; the sort and the
            // index letters both work from these.
            list.add(new City(name, characterParser.getInitials(name)));
        }
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(list, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                // getAlpha returns the first letter of the initials, or "#" when the name yielded
                // none.
                String letterA = characterParser.getAlpha(a.getAlpha());
                String letterB = characterParser.getAlpha(b.getAlpha());
                // "#" (no letter) goes after Z.
                if (!letterA.equals(letterB) && (letterA.equals("#") || letterB.equals("#"))) {
                    return letterA.equals("#") ? 1 : -1;
                }
                // Within one letter, the cities order by their whole initials: "BDS" (保定市) comes
                // before "BJS" (北京市). Only equal initials fall through to the Chinese collator on
                // the full name.
                int byInitials = a.getAlpha().compareTo(b.getAlpha());
                return byInitials != 0 ? byInitials : collator.compare(a.getName(), b.getName());
            }
        });
        return list;
    }

    /**
     * One letter per index heading of the list; touching a letter jumps to its first city.
     */
    private void setIndexBar() {
        // Clearing first keeps a repeated call from adding a second set of letters.
        llIndex.removeAllViews();
        final List<String> letters = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        // The loop starts at 1 to skip the placeholder. Since the sort groups cities by their
        // first letter, the first index seen for a letter is where that letter's group begins.
        for (int i = 1; i < cities.size(); i++) {
            String letter = characterParser.getAlpha(cities.get(i).getAlpha());
            if (!letters.contains(letter)) {
                letters.add(letter);
                positions.add(i);
            }
        }
        // With no cities, the bar stays empty and gets no touch listener.
        if (EmptyUtils.isEmpty(letters)) {
            return;
        }
        for (String letter : letters) {
            TextView tv = new TextView(context);
            tv.setText(letter);
            tv.setTextSize(11);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(ContextCompat.getColor(context, R.color.base_color));
            // Height 0 with weight 1 gives every letter an equal share of the bar, which the touch
            // arithmetic below relies on.
            llIndex.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 1));
        }
        llIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Lifting or cancelling the touch hides the large letter; the list stays where it
                // jumped.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    tvIndexLetter.setVisibility(View.GONE);
                    return true;
                }
                // The touch point maps to a letter by its share of the bar's height. With 23
                // letters on a 460-pixel bar, y = 100 gives 100 / 460 × 23 = 5.0, so the sixth
                // letter. Math.max keeps a zero height out of the divisor.
                int index = (int) (event.getY() / Math.max(1, v.getHeight()) * letters.size());
                // Dragging above or below the bar gives an out-of-range index, so it is clamped to
                // the first or last letter.
                index = Math.max(0, Math.min(letters.size() - 1, index));
                tvIndexLetter.setText(letters.get(index));
                tvIndexLetter.setVisibility(View.VISIBLE);
                // The positions already count the placeholder row, so they match list positions as
                // they are.
                lvCity.setSelection(positions.get(index));
                return true;
            }
        });
    }
}
