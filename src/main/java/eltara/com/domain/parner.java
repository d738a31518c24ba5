/*
 * Serializable holder of five fields; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class parner implements Serializable {
    private int id;
    private String nickname;
    private String photo;
    private String invite_code;
    private String text;
}
