/*
 * Stand-in for Novate's RxListCallback (not served): data that is a JSON array becomes the list T,
 * anything else gives null.
 */
package com.tamic.novate.callback;

import okhttp3.ResponseBody;

public abstract class RxListCallback<T> extends RxGenericsCallback<T, ResponseBody> {

    @Override
    public T transform(String response, Class clazz) {
        return parse(response, '[');
    }
}
