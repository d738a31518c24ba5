/*
 * Generic serializable envelope pairing an int code and a message with a payload of type T.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class RestFulResult<T> implements Serializable {
    private int code;
    private String msg;
    private T data;
}
