/*
 * OkHttp interceptor that lets the request proceed, then logs its method, URL and response code
 * under the "http" tag and returns the response unchanged.
 */
package eltara.com.base;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method, address and reply code.
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.d("http", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
