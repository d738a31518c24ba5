package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * Upload reply; data is the stored file's address as text, or null.
 */
@Data
public class CommonResult implements Serializable {
    private String data;
}
