/*
 * Serializable Lombok holder with two MindCommon count sets, data and cart, plus a banner string.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class MindInfo implements Serializable {
    private MindCommon data;
    private MindCommon cart;
    private String banner;
}
