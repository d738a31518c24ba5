/*
 * Holds an int status, a message and a single String data value.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class PaySign implements Serializable {
    private int status;
    private String message;
    private String data;
}
