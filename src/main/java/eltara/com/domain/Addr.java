/*
 * Serializable address record; Lombok @Data generates its accessors, equals, hashCode and
 * toString.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class Addr implements Serializable {
    private int id;
    private String mobile;
    private String side;
    private String address;
    private int user_id;
    private int type;
    private String name;
}
