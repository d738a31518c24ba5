/*
 * Serializable name and value String pair; Lombok @Data adds accessors and equality.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class activityarr implements Serializable{
    private String name;
    private String val;
}
