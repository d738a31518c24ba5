/*
 * Stand-in for Novate's callback base (not served): Novate reads the reply with onHandleResponse
 * on its own thread, then calls onNext or onError on the main thread.
 */
package com.tamic.novate.callback;

import com.tamic.novate.Throwable;

import okhttp3.ResponseBody;

public abstract class ResponseCallback<T, E> {

    public abstract T onHandleResponse(ResponseBody response) throws Exception;

    public abstract void onNext(Object tag, T response);

    public void onError(Object tag, Throwable e) {
    }

    public void onCancel(Object tag, Throwable e) {
    }
}
