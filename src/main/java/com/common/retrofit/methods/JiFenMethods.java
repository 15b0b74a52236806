/*
 * Lists and deletes two kinds of records, JiFen records and BuZhu records, through a ScoreService
 * proxy under score/. The listing methods send a PageParams built from the page, and the deletions
 * send a single id in a record-specific params class. Every request's Observable goes to the
 * caller's subscriber via the inherited toSubscribe. Unlike most classes here, none of these
 * requests uses a BaseParams wrapper.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BuZhuParams;
import com.common.retrofit.entity.params.PageParams;
import com.common.retrofit.entity.params.ScoreDetailParams;
import com.common.retrofit.entity.result.BuZhuRecordBean;
import com.common.retrofit.entity.result.JiFenRecordBean;
import com.common.retrofit.service.ScoreService;
import com.common.retrofit.subscriber.CommonSubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class JiFenMethods extends BaseMethods {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static JiFenMethods m_ins = null;

    public static JiFenMethods getInstance() {
        if (m_ins == null) {
            synchronized (JiFenMethods.class) {
                if (m_ins == null) {
                    // The null check is repeated inside the lock so that a thread which waited
                    // does not construct a second instance.
                    m_ins = new JiFenMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "score/";
    }

    private ScoreService initService() {
        return getRetrofit().create(ScoreService.class);
    }

    /**
     * 积分明细
     *
     * @param subscriber
     * @param pageNo
     */
    public void jiFenList(Subscriber<List<JiFenRecordBean>> subscriber, String pageNo) {
        // pageNo is already a String here and goes to PageParams as given, with no int conversion,
        // so the caller decides its format, for example "1" for the first page.
        Observable observable = initService().getJifenRecords(new PageParams(pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 积分记录删除
     *
     * @param subscriber
     * @param scoreDetailId
     */
    public void deleteJiFenReCord(CommonSubscriber<String> subscriber, int scoreDetailId) {
        // Deletion takes a CommonSubscriber rather than a plain Subscriber, so callers must pass
        // that type; the id travels in ScoreDetailParams.
        Observable observable = initService().deleteJiFenRecord(new ScoreDetailParams(scoreDetailId));
        toSubscribe(observable, subscriber);
    }

    /**
     * 补助明细
     *
     * @param subscriber
     * @param pageNo
     */
    public void buZhuList(Subscriber<List<BuZhuRecordBean>> subscriber, String pageNo) {
        Observable observable = initService().getBuZhuRecords(new PageParams(pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 补助记录删除
     *
     * @param subscriber
     * @param redPacketLogId
     */
    public void deleteBuZhuReCord(CommonSubscriber<String> subscriber, int redPacketLogId) {
        // Same shape as deleteJiFenReCord, but the id is wrapped in BuZhuParams and sent to
        // deleteBuZhuRecord.
        Observable observable = initService().deleteBuZhuRecord(new BuZhuParams(redPacketLogId));
        toSubscribe(observable, subscriber);
    }


}
