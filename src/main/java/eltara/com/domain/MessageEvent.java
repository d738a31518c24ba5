/*
 * Serializable holder pairing a String TAG with an arbitrary Object payload; Lombok generates
 * accessors, equals and hashCode.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class MessageEvent implements Serializable {
    private String TAG;
    private Object obj;

    public MessageEvent(){}

    /**
     * Both values are stored as given, with no checks, so either may be null.
     */
    public MessageEvent(String TAG, Object obj){
        this.TAG = TAG;
        this.obj = obj;
    }
}
