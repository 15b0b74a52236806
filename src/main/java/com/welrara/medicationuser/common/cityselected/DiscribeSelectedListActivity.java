/*
 * Area step of the region picker. It reads the tapped city's id from the intent and, from the
 * loaded records, lists those of level "3" whose pid matches that id. When the city has no areas,
 * it ends the selection the same way a level-3 tap does: it posts an empty CityEntity as
 * AREA_NAME, then FINISH_ALL with true, and goes back.
 */
package com.welrara.medicationuser.common.cityselected;

import com.common.retrofit.entity.resultImpl.CityEntity;
import com.common.retrofit.entity.resultImpl.CityLocalBean;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 区域列表
 */
public class DiscribeSelectedListActivity extends BaseCitySelectedListActivity {

    @Override
    protected void setNavigation() {
        setNavigationBack("选择区域");
        // A missing extra becomes an empty string, used as the pid filter in setData.
        this.pid = StringUtils.nullToStr(getIntent().getStringExtra(PID));
    }

    @Override
    protected void setData(CityLocalBean citybean) {
        if (!EmptyUtils.isEmpty(citybean)){
            Subscription subscribe = Observable.just(citybean.getRECORD())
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
                            // For example, a record with level "3" and pid equal to the tapped
                            // city's id is kept; all others are dropped.
                            return StringUtils.isNotNullAndEqual(recordEntity.getLevel(), "3")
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
                if(EmptyUtils.isEmpty(bean)){   //如果为空
                    // A blank CityEntity is sent as the chosen area, so listeners receive an entry
                    // with no values set instead of no event at all.
                    RxBus.getDefault().post(new RxKeyEvent("AREA_NAME", new CityEntity()));
                    RxBus.getDefault().post(new RxKeyEvent("FINISH_ALL",true));
                    onBackPressed();
                }
            }
            rxManager.add(subscribe);
        }
    }
}
