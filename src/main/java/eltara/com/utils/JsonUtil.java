/*
 * Thin static wrappers over fastjson's JSON class that serialize an object and parse text into a
 * bean, a typed list, or a map.
 */
package eltara.com.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class JsonUtil {

    /**
     * 对象转 json
     */
    public static String toJsonString(Object object){
        return JSON.toJSONString(object);
    }

    /**
     * json 转 javabean
     */
    public static <T>T toObject(String json, Class<T> clazz){
        return JSON.parseObject(json, clazz);
    }

    public static <T>List<T> toList(String json, Class<T> clazz){
        return JSON.parseArray(json, clazz);
    }

    /**
     * fastjson's JSONObject implements Map, so the result is returned as a raw, untyped Map.
     */
    public static Map toMap(String data){
        return JSON.parseObject(data);
    }
}
