/*
 * Turns a list-style JSON response body into the callback's generic type and hands the result to
 * subclasses together with the response's total count. onHandleResponse resolves the target type,
 * then passes the body text to transform. transform fills the inherited code, msg, dataStr and
 * dataResponse fields and the local total. onNext forwards that total to onMindNext.
 */
package eltara.com.base;

import android.text.TextUtils;

import eltara.com.utils.Logs;

import com.google.gson.Gson;
import com.tamic.novate.callback.RxGenericsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目中列表类接口回调结果统一处理
 */
public abstract class RxDefindListResultCallBack<T> extends RxGenericsCallback<T, ResponseBody> {

    /**
     * Read from the "total" key in transform; optInt leaves it 0 when the key is absent.
     */
    private int total = 0;
    private Type collectionType;
    public RxDefindListResultCallBack(Type type){
        collectionType=type;
    }

    public RxDefindListResultCallBack(){

    }
    //    核心处理在onHandleResponse
    @Override
    public T onHandleResponse(ResponseBody response) throws Exception {
        // The reflective lookup needs a subclass that extends this class directly with a concrete
        // type argument, such as an anonymous subclass of RxDefindListResultCallBack<List<Card>>.
        // Without one, the cast or the index fails.
        if (collectionType == null) {
            ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
            collectionType = pt.getActualTypeArguments()[0];
        }
        return transform(new String(response.bytes()), null);
    }

    @Override
    public T transform(String json, Class clazz) throws ClassCastException {
        T data;
        Logs.e("respon", json);
        try {
            JSONObject object = new JSONObject(json);
            // The message falls back from "msg" to "error" to "message". For example,
            // {"code":0,"error":"bad"} yields msg "bad".
            code = object.optInt("code");
            msg = object.optString("msg");
            total = object.optInt("total");
            if (TextUtils.isEmpty(msg)) {
                msg = object.optString("error");
            }
            if (TextUtils.isEmpty(msg)) {
                msg = object.optString("message");
            }
            // A JSON array under "data" is read; without one the list is taken from "result".
            JSONArray array = object.optJSONArray("data");
            dataStr = array == null ? "" : array.toString();
            if (dataStr.isEmpty()) {
                dataStr = object.optString("result");
            }
            Gson gson = new Gson();
            data = gson.fromJson(dataStr, collectionType);
            dataResponse = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResponse;
    }

    @Override
    public void onNext(Object tag, int code, String msg, T data) {
        onMindNext(tag, code, msg, total, data);
    }

    public abstract void onMindNext(Object tag, int code, String msg, int total, T model);
}
