/*
 * Serializable holder with Lombok-generated accessors, equals, hashCode and toString.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class collect implements Serializable {
    private int id;
    private String name;
    private String goods_img;
    private String price;
    private String keyword;
    private int status;
    private String original_price;
    private String block_price;
    private String property;
    /**
     * Lombok's equals and hashCode compare this array by contents, not by reference.
     */
    private String[] tag;
    private String member_price;
    private int v_type;
}
