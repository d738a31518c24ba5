package eltara.com.domain;

import lombok.Data;

/**
 * Reply envelope whose data is kept as text: an object reaches callers as its JSON.
 */
@Data
public class RestFul {
    private int code;
    private String msg;
    private String data;
}
