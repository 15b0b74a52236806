package com.common.retrofit.base;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base of every *Methods singleton: builds Retrofit for the backend base URL plus
 * {@link #getHttpUrl()} and runs requests off the main thread.
 */
public abstract class BaseMethods {
    /** System property holding the backend base URL. */
    public static final String BACKEND_URL_PROPERTY = "backend.url";
    /**
     * Used when the system property is not set.
     */
    public static final String DEFAULT_BACKEND_URL = "http://127.0.0.1:8686/";
    private static final int TIMEOUT_SECONDS = 15;

    private static OkHttpClient sClient;

    /**
     * Path segment of this service under the base URL, ending with "/".
     */
    protected abstract String getHttpUrl();

    /**
     * The base URL is read each time, so a test or the start command may point it elsewhere.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BACKEND_URL_PROPERTY, DEFAULT_BACKEND_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    protected Retrofit getRetrofit() {
        // Built on each call so it picks up the current base URL. The HTTP client is shared.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl() + getHttpUrl())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * One client for every service, made lazily under a lock, so all services share its
     * connections and token interceptor.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            // 15 seconds each for connect, read and write.
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The signed-in user's token, read at send time.
                            String token = DataCenter.getInstance().getToken();
                            Request request = chain.request();
                            // No header is added when nobody is signed in, since getToken then
                            // returns "".
                            if (token != null && token.length() > 0) {
                                request = request.newBuilder().header("token", token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return sClient;
    }

    /**
     * Unwraps the reply to its result (an {@link ApiException} when code != 200), runs the
     * request on the io scheduler and delivers on the main thread.
     */
    protected <T> void toSubscribe(Observable<HttpRespBean<T>> observable, Subscriber<T> subscriber) {
        // A null reply becomes ApiException(-1) and an unsuccessful reply carries the server's
        // message and code. Both reach subscriber.onError, on the main thread like the results.
        observable.map(new Func1<HttpRespBean<T>, T>() {
                    @Override
                    public T call(HttpRespBean<T> resp) {
                        if (resp == null) {
                            throw new ApiException("服务器无响应", -1);
                        }
                        if (!resp.isSuccess()) {
                            throw new ApiException(resp.getMsg(), resp.getCode());
                        }
                        return resp.getResult();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
