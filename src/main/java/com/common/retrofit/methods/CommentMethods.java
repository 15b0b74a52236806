/*
 * Posts a comment on an answer under the "comment/" segment through UserService. The save method
 * builds a CommentParams, wraps it in a BaseParams envelope, and hands the Observable to the
 * inherited toSubscribe.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CommentParams;
import com.common.retrofit.service.UserService;

import rx.Observable;
import rx.Subscriber;

public class CommentMethods extends BaseMethods {
    private static CommentMethods m_ins = null;

    public static CommentMethods getInstance() {
        if (m_ins == null) {
            synchronized (CommentMethods.class) {
                if (m_ins == null) {
                    m_ins = new CommentMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "comment/";
    }

    private UserService initService() {
        return getRetrofit().create(UserService.class);
    }

    /**
     * 添加评论
     *
     * @param answerId
     * @param content
     */
    public void save(Subscriber<String> subscriber, int answerId, String content) {
        // The third CommentParams value is always the string "0" for comments sent through this
        // method, and callers cannot change it.
        Observable observable = initService().saveComment(new BaseParams<CommentParams>(new CommentParams(answerId, content, "0")));
        toSubscribe(observable, subscriber);
    }

}
