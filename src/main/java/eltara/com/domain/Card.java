/*
 * Serializable cart line with Lombok-generated accessors. check, index and groupIndex are plain
 * fields that carry no logic here.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 购物车
 */
@Data
public class Card implements Serializable {
    private int id;
    private int goods_id;
    private String name;
    private double price;
    private String tag;
    private String goods_img;
    private int num;
    private int is_advance;
    private String advance_text;
    private int index;
    private boolean check;
    private int groupIndex;
}
