package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * Generic wrapper; data may be any payload, including null.
 */
@Data
public class CommonResult<T> implements Serializable {
    private T data;
}
