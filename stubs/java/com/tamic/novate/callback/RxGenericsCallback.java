/*
 * Stand-in for Novate's RxGenericsCallback (not served): reads the envelope {code, msg, data},
 * with msg falling back to error, then message, and turns data into T with transform.
 */
package com.tamic.novate.callback;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class RxGenericsCallback<T, E> extends ResponseCallback<T, E> {
    protected int code;
    protected String msg;
    protected String dataStr;
    protected T dataResponse;

    @Override
    public T onHandleResponse(ResponseBody response) throws Exception {
        JSONObject object = new JSONObject(response.string());
        code = object.optInt("code");
        msg = object.optString("msg");
        if (TextUtils.isEmpty(msg)) {
            msg = object.optString("error");
        }
        if (TextUtils.isEmpty(msg)) {
            msg = object.optString("message");
        }
        Object data = object.opt("data");
        dataStr = data == null || data == JSONObject.NULL ? null : data.toString();
        dataResponse = transform(dataStr, null);
        return dataResponse;
    }

    public T transform(String response, Class clazz) throws ClassCastException {
        return null;
    }

    @Override
    public void onNext(Object tag, T response) {
        onNext(tag, code, msg, response);
    }

    public abstract void onNext(Object tag, int code, String msg, T data);

    /**
     * data as the type that the caller's subclass names for T, when it opens with the given
     * bracket; null otherwise.
     */
    T parse(String data, char opening) {
        if (data == null || data.trim().isEmpty() || data.trim().charAt(0) != opening) {
            return null;
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return new Gson().fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
