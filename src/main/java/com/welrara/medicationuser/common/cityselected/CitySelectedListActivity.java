/*
 * City step of the region picker. It reads the tapped province's id from the intent and, from the
 * loaded records, lists those of level "2" whose pid matches that id. If the province has no
 * cities, the screen closes itself right after loading.
 */
package com.welrara.medicationuser.common.cityselected;

import com.common.retrofit.entity.resultImpl.CityEntity;
import com.common.retrofit.entity.resultImpl.CityLocalBean;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 城市列表
 */
public class CitySelectedListActivity extends BaseCitySelectedListActivity {

    @Override
    protected void setNavigation() {
        setNavigationBack("选择城市");
        // A missing extra becomes an empty string, which no record's pid is likely to equal,
        // leaving the list empty.
        this.pid = StringUtils.nullToStr(getIntent().getStringExtra(PID));
    }

    @Override
    protected void setData(CityLocalBean cityLocalBean) {
        if (!EmptyUtils.isEmpty(cityLocalBean)){
            Subscription subscribe = Observable.just(cityLocalBean.getRECORD())
                    .concatMap(new Func1<List<CityEntity>, Observable<CityEntity>>() {
                        @Override
                        public Observable<CityEntity> call(List<CityEntity> recordEntities) {
                            return Observable.from(recordEntities);
                        }
                    })
                    .distinct()
                    .filter(new Func1<CityEntity, Boolean>() {
                        @Override
                        public Boolean call(CityEntity recordEntity) {
                            // For example, a record with level "2" and pid equal to the tapped
                            // province's id is kept; records of level "1" or "3", or with another
                            // pid, are dropped.
                            return StringUtils.isNotNullAndEqual(recordEntity.getLevel(), "2")
                                    && StringUtils.isNotNullAndEqual(recordEntity.getPid(),pid);
                        }
                    }).subscribe(new Action1<CityEntity>() {
                        @Override
                        public void call(CityEntity item) {
                            bean.add(item);
                            currentbean.add(item);
                        }
                    });
            if (EmptyUtils.isNotEmpty(adapter)){
                adapter.notifyDataSetChanged();
                setRecyclerViewEmpty(bean);
                // An empty result leaves the screen at once, returning to the province list.
                if(EmptyUtils.isEmpty(bean)){
                    onBackPressed();
                }
            }
            rxManager.add(subscribe);
        }
    }
}
