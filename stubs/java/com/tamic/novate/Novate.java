/*
 * Stand-in for Novate (com.tamic.novate, not served): only the members the app calls. It does the
 * real work through OkHttp: a form POST of the map with the headers to baseUrl + path, and a
 * multipart upload. Replies are read on OkHttp's thread and handed to the callback on the main
 * thread; failures, and what the app's onNext throws, go to onError.
 */
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tamic.novate.callback.ResponseCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

/**
 * Sends each call straight through one OkHttpClient built from the builder's timeout and
 * interceptors, as a POST to baseUrl plus the path with every builder header; Novate itself goes
 * through Retrofit and RxJava.
 */
public class Novate {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final String baseUrl;
    private final Map<String, Object> headers;

    private Novate(Builder builder) {
        OkHttpClient.Builder http = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS);
        for (Interceptor interceptor : builder.interceptors) {
            http.addInterceptor(interceptor);
        }
        client = http.build();
        baseUrl = builder.baseUrl;
        headers = builder.headers;
    }

    public void rxPost(String url, Map<String, Object> params, ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        client.newCall(request(url, form.build())).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(url, new Throwable(e, -1)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    Object result = callback.onHandleResponse(body);
                    MAIN.post(() -> {
                        try { // as Rx's subscriber: what onNext throws goes to onError
                            callback.onNext(url, result);
                        } catch (RuntimeException e) {
                            callback.onError(url, new Throwable(e, response.code()));
                        }
                    });
                } catch (Exception e) {
                    MAIN.post(() -> callback.onError(url, new Throwable(e, response.code())));
                }
            }
        });
    }

    public void upload(String url, RequestBody body, Subscriber<ResponseBody> subscriber) {
        client.newCall(request(url, body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> subscriber.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody copy;
                try (ResponseBody reply = response.body()) {
                    copy = ResponseBody.create(reply.contentType(), reply.bytes());
                }
                MAIN.post(() -> Observable.just(copy).subscribe(subscriber));
            }
        });
    }

    private Request request(String url, RequestBody body) {
        Request.Builder request = new Request.Builder().url(baseUrl + url).post(body);
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            request.header(header.getKey(), String.valueOf(header.getValue()));
        }
        return request.build();
    }

    public static final class Builder {
        private int connectTimeout = 10;
        private String baseUrl;
        private final Map<String, Object> headers = new HashMap<>();
        private final java.util.List<Interceptor> interceptors = new java.util.ArrayList<>();

        public Builder(Context context) {
        }

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder baseUrl(String url) {
            baseUrl = url;
            return this;
        }

        /**
         * The flag is ignored and no request log is written, whereas Novate adds a logging
         * interceptor when it is true.
         */
        public Builder addLog(boolean log) {
            return this;
        }

        public Builder addHeader(Map<String, Object> map) {
            headers.putAll(map);
            return this;
        }

        /**
         * The flag is ignored and replies are never cached, whereas Novate sets up an HTTP cache
         * when it is true.
         */
        public Builder addCache(boolean cache) {
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Novate build() {
            return new Novate(this);
        }
    }
}
