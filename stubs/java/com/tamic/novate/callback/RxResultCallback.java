/*
 * Stand-in for Novate's RxResultCallback (not served): data that is a JSON object becomes T,
 * anything else gives null.
 */
package com.tamic.novate.callback;

import okhttp3.ResponseBody;

public abstract class RxResultCallback<T> extends RxGenericsCallback<T, ResponseBody> {

    @Override
    public T transform(String response, Class clazz) {
        return parse(response, '{');
    }
}
