/*
 * Pairs an address with a discount amount that is kept as a String.
 */
package eltara.com.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrderResult implements Serializable {
    //地址
    private Addr address;
    //优惠的金额
    private String price;
}
