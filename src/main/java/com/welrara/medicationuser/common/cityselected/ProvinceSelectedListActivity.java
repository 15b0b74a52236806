/*
 * Fills the province list from a locally loaded city bean. The record list is flattened into
 * single entries, duplicates are dropped, and only entries whose level equals "1" are kept. Each
 * kept entry is appended to both the bean and currentbean lists inherited from the base class.
 * After that, the adapter is told to refresh if it already exists.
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
 * @describe 选择省份
 */

public class ProvinceSelectedListActivity extends BaseCitySelectedListActivity {
    @Override
    protected void setNavigation() {
       setNavigationBack("选择省份");
    }

    @Override
    protected void setData(CityLocalBean citybean) {
        if (!EmptyUtils.isEmpty(citybean)) {

            // Observable.just and Observable.from emit on the subscribing thread when no scheduler
            // is set, so every matching entry has already been added when the adapter refresh
            // below runs.
            Subscription subscribe = Observable.just(citybean.getRECORD())
                    .flatMap(new Func1<List<CityEntity>, Observable<CityEntity>>() {
                        @Override
                        public Observable<CityEntity> call(List<CityEntity> recordEntities) {
                            return Observable.from(recordEntities);
                        }
                    })
                    .distinct()
                    .filter(new Func1<CityEntity, Boolean>() {
                        @Override
                        public Boolean call(CityEntity recordEntity) {
                            return StringUtils.isNotNullAndEqual(recordEntity.getLevel(), "1");
                        }
                    })
                    .subscribe(new Action1<CityEntity>() {
                        @Override
                        public void call(CityEntity recordEntity) {
                            bean.add(recordEntity);
                            currentbean.add(recordEntity);
                        }
                    });

            if (EmptyUtils.isNotEmpty(adapter)) {
                adapter.notifyDataSetChanged();
            }
            //添加到Rx订阅
            rxManager.add(subscribe);
        }
    }
}
