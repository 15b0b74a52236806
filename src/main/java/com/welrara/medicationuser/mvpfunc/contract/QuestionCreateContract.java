package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;
import com.common.retrofit.entity.params.CreateQuestionParams;
import com.common.retrofit.entity.result.ClassifyBean;

import java.util.List;

/**
 * Create-question screen, loading branch and room lists as ClassifyBean.
 */
public interface QuestionCreateContract {

    interface View extends BaseView {

        void createSuccess();

        ///分店
        void setSiteData(List<ClassifyBean> result);

        //房间
        void setRoomData(List<ClassifyBean> result);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Success is reported through createSuccess.
         */
        public abstract void create(CreateQuestionParams params);

        /**
         * type and pid pick the list to load; sort sends it to setRoomData (1) or setSiteData (2).
         */
        public abstract void getRoomData(String type,int pid,int sort);

        /**
         * Overload by classify type; the lists come back through setRoomData and setSiteData.
         */
        public abstract void getRoomData(String type);
    }
}
